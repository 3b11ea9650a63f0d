// Stand-in for the asset-management server's psdi.security.UserInfo: the signed-in user's site.
package psdi.security;

public class UserInfo {

    private String site;

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
