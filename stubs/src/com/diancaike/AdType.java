/* Stand-in for the Dianle offer-wall SDK's task types (not served by any registry). */
package com.diancaike;

public enum AdType {
    ADLIST, ADSIGNTASKLIST, ADTIMETASKLIST, ADINSTALLTASKLIST
}
