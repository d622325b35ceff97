/* Stand-in for the Dianle offer-wall SDK's depth-task list callback (not served by any registry). */
package com.diancaike;

import java.util.List;

public interface GetAdTaskListListener {
    void getAdListSucceeded(List list);

    void getAdListFailed(String errorCode);
}
