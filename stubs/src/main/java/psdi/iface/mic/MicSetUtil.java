// Stand-in for the asset-management server's psdi.iface.mic.MicSetUtil: the user that the
// interface lookups run for.
package psdi.iface.mic;

import psdi.security.UserInfo;

public class MicSetUtil {

    private final UserInfo userInfo;

    public MicSetUtil(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
