/* Stand-in for the Youmi offer-wall SDK's offer list (not served by any registry). */
package tj.zl.op.os.df;

import java.util.ArrayList;

public class AppSummaryObjectList extends ArrayList<AppSummaryObject> {
}
