/* Stand-in for the Youmi offer-wall SDK's list of an offer's extra (depth) tasks (not served by any registry). */
package tj.zl.op.os.df;

import java.util.ArrayList;

public class AppExtraTaskObjectList extends ArrayList<AppExtraTaskObject> {
}
