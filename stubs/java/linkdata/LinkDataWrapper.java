// Stand-in for Firebase Dynamic Links' internal DynamicLinkUTMParams (not served here). The app
// reads no campaign parameters, so it keeps nothing.
package linkdata;

public class LinkDataWrapper {
    public LinkDataWrapper(DynamicLinkData data) {
    }
}
