/*
 * Immutable value holding a named range, its min and max bounds, a percent and a count; equality,
 * hashing and text are all built from these five fields.
 */
package app.util2;

import app.util.ToStringHelper;

import java.util.Arrays;
import java.util.Objects;

public final class RangeStats {

	public final String name;
	public final double minBound;
	public final double maxBound;
	public final double percent;
	public final int count;

	public RangeStats(String str, double inMinBound, double inMaxBound, double inPercent, int inCount) {
		name = str;
		minBound = inMinBound;
		maxBound = inMaxBound;
		percent = inPercent;
		count = inCount;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof RangeStats) {
			RangeStats rangeStats = (RangeStats) obj;
			// Bounds are compared with == while percent uses Double.compare, so two NaN percents
			// count as equal but NaN bounds never do.
			if (Objects.equals(this.name, rangeStats.name) && this.maxBound == rangeStats.maxBound && this.minBound == rangeStats.minBound && this.count == rangeStats.count && Double.compare(this.percent, rangeStats.percent) == 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode(new Object[]{
			this.name,
			Double.valueOf(this.maxBound),
			Double.valueOf(this.minBound),
			Double.valueOf(this.percent),
			Integer.valueOf(this.count)
		});
	}
	@Override
	public final String toString() {
		ToStringHelper helper = new ToStringHelper(this);
		// Each add takes the value first and its label second, and the output keeps the order of
		// these calls.
		helper.add(name, "name");
		helper.add(this.minBound, "minBound");
		helper.add(this.maxBound, "maxBound");
		helper.add(this.percent, "percent");
		helper.add(this.count, "count");
		return helper.toString();
	}
}
