package example;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import cynoVik.Start;
import cynoVik.Utils;

/**
 * Does the integration server's part for one service: builds the pipeline from key=value
 * arguments (key=@file puts the file's text, and for mxdata the file parsed as the server parses
 * it), calls cynoVik.Start.<service>(pipeline) and prints the pipeline that comes back.
 * Usage: ServiceHost service key=value...
 */
public class ServiceHost {

    public static void main(String[] args) throws Exception {
        IData pipeline = IDataFactory.create();
        IDataCursor cursor = pipeline.getCursor();
        for (int i = 1; i < args.length; i++) {
            String key = args[i].substring(0, args[i].indexOf('='));
            Object value = args[i].substring(key.length() + 1);
            if (value.toString().startsWith("@")) {
                value = Utils.GetXMLString(value.toString().substring(1), null, "example");
                if (key.equals("mxdata")) {
                    value = Utils.XML2IData(value.toString(), "example", false);
                }
            }
            cursor.insertAfter(key, value);
        }
        Start.class.getMethod(args[0], IData.class).invoke(null, pipeline);
        print("", pipeline);
    }

    private static void print(String indent, IData data) {
        IDataCursor cursor = data.getCursor();
        while (cursor.next()) {
            if (cursor.getValue() instanceof IData) {
                System.out.println(indent + cursor.getKey());
                print(indent + "  ", (IData) cursor.getValue());
            } else {
                System.out.println(indent + cursor.getKey() + " = " + cursor.getValue());
            }
        }
    }
}
