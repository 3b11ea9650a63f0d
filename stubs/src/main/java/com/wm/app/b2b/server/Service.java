// Stand-in for the integration server's com.wm.app.b2b.server.Service: doInvoke runs the two
// services that this project calls, the ERP adapter and the repository, by their names.
package com.wm.app.b2b.server;

import com.wm.data.IData;

import services.ErpAdapter;
import services.Repository;

public class Service {

    public static IData doInvoke(String ifc, String service, IData input) throws ServiceException {
        switch (ifc + ":" + service) {
            case ErpAdapter.NAME:
                return ErpAdapter.invoke(input);
            case Repository.NAME:
                return Repository.storeTransaction(input);
            default:
                throw new ServiceException("Service not found: " + ifc + ":" + service);
        }
    }
}
