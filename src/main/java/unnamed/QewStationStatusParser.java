/*
 * Parses station status XML with Android's SAX element listeners into one output map. The output
 * map holds the root element's attributes and a devices list. Each Status element's attributes,
 * and the Param entries under its SourceParams, are collected into working maps, which the end
 * listeners hand on. perform on this Action does nothing.
 */
package unnamed;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.syvovex.qew.application.QewActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class QewStationStatusParser implements Action {

    private QewActivity activity;

    @Override
    public void perform() {}

    @NotNull
    public static HashMap parseStatus(String xml) {

        HashMap output = new HashMap();
        output.put("devices", new ArrayList());

        RootElement root = new RootElement("QewStation");
        root.setStartElementListener(new AttributeMapListener(output));

        Element statusList = root.getChild("StatusList");
        // One deviceInfo map serves every Status element and is given to both its start and its
        // end listener.
        HashMap deviceInfo = new HashMap();
        Element status = statusList.getChild("Status");
        status.setStartElementListener(new AttributeMapCollector(deviceInfo));

        status.setEndElementListener(new DeviceListEndListener(output, deviceInfo));

        HashMap paramInfo = new HashMap();
        Element sourceParams = status.getChild("SourceParams");
        // SourceParams closes before its parent Status, so this listener receives paramInfo and
        // deviceInfo before the Status end listener runs.
        sourceParams.setEndElementListener(new ParamsEndListener(deviceInfo, paramInfo));

        Element Param = sourceParams.getChild("Param");
        HashMap paramMap = new HashMap();
        Param.setStartElementListener(new AttributeMapCollector(paramMap));

        // Each Param's end-text listener gets paramInfo and the attributes that were collected
        // into paramMap at that Param's start.
        Param.setEndTextElementListener(new ParamEndListener(paramInfo, paramMap));

        try {

            // Xml.parse runs every listener on this thread before it returns, so the output is
            // complete once the call comes back.
            Xml.parse(xml, root.getContentHandler());
            return output;
        } catch (Exception exc) {

            LogUtil.warn("QewStationStatusParser", "Parsing xml error: " + xml);
            throw new RuntimeException(exc);
        }
    }

    public QewStationStatusParser(QewActivity activity) {

        this.activity = activity;
    }

    public QewStationStatusParser() {}

}
