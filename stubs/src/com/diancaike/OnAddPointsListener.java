/* Stand-in for the Dianle offer-wall SDK's points callback (not served by any registry). */
package com.diancaike;

public interface OnAddPointsListener {
    void addPointsSucceeded(String id, String name, int points);

    void addPointsFailed(String error);
}
