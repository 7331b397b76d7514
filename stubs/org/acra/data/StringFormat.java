// Stands in for ACRA's StringFormat: how a report's fields are written out (JSON only).
package org.acra.data;

import java.util.Map;

import org.acra.ReportField;
import org.json.JSONException;
import org.json.JSONObject;

public enum StringFormat {
    JSON;

    public String toFormattedString(Map<ReportField, Object> fields) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<ReportField, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            json.put(field.getKey().name(), value == null ? JSONObject.NULL : value);
        }
        return json.toString(2);
    }
}
