/* Stand-in for the Youmi offer-wall SDK's download listener (not served by any registry; short names are the SDK's own). */
package tj.zl.op.os.df;

public interface i {
    /** Progress. */
    void a(int id, long fileSize, long downloadedSize, int percent, long speed);

    /** Download done. */
    void a(int id);
}
