/* Stand-in for the support library's Fragment (the served support-v4 lacks getContext()):
   hands the work on to the framework's own Fragment. */
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this extends the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
