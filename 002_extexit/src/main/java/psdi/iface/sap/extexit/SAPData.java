package psdi.iface.sap.extexit;

import com.wm.app.b2b.client.ServiceException;
import com.wm.util.Values;

import java.rmi.RemoteException;
import java.util.UUID;

import psdi.iface.mic.MicConstants;
import psdi.iface.mic.MicSetUtil;
import psdi.iface.mic.StructureData;
import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.util.MXException;

/**
 * Base of every mapper. Inbound mappers fill struc from a message; outbound mappers read the
 * company code and plant of the system and build the message's ControlArea.
 */
public class SAPData implements MicConstants
{
    protected StructureData struc;
    protected MicSetUtil micutil;
    protected String companyCode;
    protected String plant;
    protected String interfaceName;
    private UserInfo userInfo;

    public StructureData getData()
    {
        return struc;
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    /**
     * Inbound: starts an empty structure for the user.
     */
    public void convert(Values inbound, Values control, UserInfo userInfo)
        throws ServiceException, MXException, RemoteException
    {
        this.userInfo = userInfo;
        micutil = new MicSetUtil(userInfo);
        struc = new StructureData();
    }

    /**
     * Outbound: the interface name comes from the iface record, company code and plant from the
     * controls of the system.
     */
    public void convert(Values params, UserInfo userInfo, String querySenderSystem, MboRemote iface)
        throws ServiceException, MXException, RemoteException
    {
        this.userInfo = userInfo;
        micutil = new MicSetUtil(userInfo);
        interfaceName = iface.getString("IFACENAME");
        companyCode = SAPConvert.getSAPControl("SAPCOMPANYCODE", micutil, querySenderSystem);
        plant = SAPConvert.getSAPControl("SAPPLANT", micutil, querySenderSystem);
    }

    /**
     * Copies the fields of the inbound ControlArea into control.
     */
    public void createControlArea(Values control, Values inbound, String serverSystemCode)
        throws ServiceException, MXException, RemoteException
    {
        control.putAll(inbound.getValues("ControlArea"));
    }

    /**
     * Sets the fields that every record shares.
     */
    public void createHeaderData(Values control)
        throws ServiceException, MXException, RemoteException
    {
        struc.setCurrentData("TRANSID", control.getString("TRANSID"));
        struc.setCurrentData("SENDERSYSID", control.getString("SENDER"));
    }

    public void createHeaderData(Values control, Values inbound, String serverSystemCode)
        throws ServiceException, MXException, RemoteException
    {
        createHeaderData(control);
    }

    /**
     * Adds count empty records of the given level under the current record.
     */
    public void createLineData(Values control, String level, int count)
    {
        struc.getCurrentData().put(level, newRecords(count));
    }

    /**
     * Adds count empty child records under the parent record at index of the level.
     */
    public void createNextLineData(Values parent, int index, String level, String child, int count)
    {
        parent.put(child, newRecords(count));
    }

    public Values buildControlArea(StructureData structure, String routeSenderSystem)
    {
        Values controlArea = new Values();
        controlArea.put("SENDER", routeSenderSystem);
        controlArea.put("DESTINATION", interfaceName);
        controlArea.put("TRANSID", UUID.randomUUID().toString());
        controlArea.put("UTRANSTYPE", structure.getCurrentData("UTRANSTYPE"));
        controlArea.put("VERSION", "1.0");
        return controlArea;
    }

    private static Values[] newRecords(int count)
    {
        Values records[] = new Values[count];
        for(int i = 0; i < count; i++)
            records[i] = new Values();
        return records;
    }
}
