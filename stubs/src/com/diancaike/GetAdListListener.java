/* Stand-in for the Dianle offer-wall SDK's list callback (not served by any registry). */
package com.diancaike;

import java.util.List;

public interface GetAdListListener {
    void getAdListSucceeded(List list);

    void getAdListFailed(String errorCode);
}
