// Stand-in for the ad SDK's mediation adapter listener type.
package mediation;

public interface AdapterListener {}
