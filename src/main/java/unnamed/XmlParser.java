/*
 * Turns XML text into app objects, strings and flags. Most parsers build an android.sax element
 * tree rooted at a fixed tag name, hang listener objects on the child paths they care about, give
 * those listeners a shared target (a ResultBox, StringBuilder, array, map or model object), then
 * run Xml.parse. That call fires the listeners in document order and returns only after the whole
 * text has been read. The target is read after that call, so it holds whatever the listeners left,
 * and paths absent from the reply leave it as created. A few methods use DOM and XPath instead,
 * and static fields carry state between parse runs.
 */
package unnamed;

import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.syvovex.qew.engine.importing.ImportPollingService;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlParser
{
	static String lastResult;
	/**
	 * Static counter that parseChannelListings resets to zero before each listings parse; it is
	 * shared by every caller of this class, not kept per call.
	 */
	static int channelIndex = 0;
	/**
	 * Set false when a black-list parse starts, and set true by markParsingDone or once that
	 * parse's Xml.parse call returns.
	 */
	static boolean parsingDone = false;
	
	/**
	 * Sets parsingDone and always returns true.
	 */
	static boolean markParsingDone()
	{
		parsingDone = true;
		return true;
	}
	
	static boolean alwaysTrue()
	{
		return true;
	}
	
	// Anything but an empty value or "no", "false" or "N" counts as true
	static boolean isAffirmative(String paramString)
	{
		// The checks run on trimmed text and ignore case, so " No " and "FALSE" give false, while
		// "0", "yes" or any other word gives true. Null and "" give false, but whitespace-only
		// text such as "  " passes the emptiness check, trims to "" and so gives true.
		if (!TextUtils.isEmpty(paramString))
		{
			String str = paramString.trim();
			if (!str.equalsIgnoreCase("no") && !str.equalsIgnoreCase("false") && !str.equalsIgnoreCase("N"))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the text the Error start listener appends, or an empty string when the reply's root
	 * isn't Error. A malformed reply makes the DOM parse throw SAXException, which reaches the
	 * caller. XPath, parser-configuration and IO failures are only logged and also yield the empty
	 * string.
	 */
	@NotNull
	public static String parseErrorResponse(String sOriginalXml)
		throws SAXException
	{
		Logger localLogger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
		
		StringBuilder localStringBuilder = new StringBuilder();
		
		try
		{
			XPath localXPath = XPathFactory.newInstance().newXPath();
			Document localObject = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(sOriginalXml)));
			// Evaluating /Error as a NODE gives null when the root has another name, such as a
			// QewStation reply, and then the SAX pass is skipped entirely.
			if (localXPath.evaluate("/Error", localObject, XPathConstants.NODE) != null)
			{
				RootElement localRootElement = new RootElement("Error");
				localRootElement.setStartElementListener(new TypeCodeAppender(localStringBuilder));
				// Second parse of the same string; the DOM document serves only for the root check
				// above.
				android.util.Xml.parse(sOriginalXml, localRootElement.getContentHandler());
			}
		}
		catch (XPathExpressionException error)
		{
			localLogger.error("[xmlParser] XPathExpressionException", error);
		}
		catch (ParserConfigurationException error)
		{
			localLogger.error("[xmlParser] ParserConfigurationException", error);
		}
		catch (IOException error)
		{
			localLogger.error("[xmlParser] Exception", error);
		}
		return localStringBuilder.toString();
	}
	
	/**
	 * Plain DOM parse of the whole string with the factory's default settings; every parse or
	 * configuration failure propagates to the caller.
	 */
	public static Document parseDocument(String sOriginalXml)
		throws IOException, ParserConfigurationException, SAXException
	{
		DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
				
		DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();
		
		InputSource localInputSource = new InputSource(new StringReader(sOriginalXml));
		
		Document localDocument = localDocumentBuilder.parse(localInputSource);
		
		return localDocument;
	}
	
		
	/**
	 * Builds entries from each client element under the clients root. The client start listener,
	 * the seven field end listeners and the root end listener all share localResultBox.
	 * android.sax fires a client's start listener before any of that client's field listeners, and
	 * fires the root's end listener last, after the final client closes. The box starts as an
	 * empty LinkedList, so a reply without clients gives an empty list rather than null.
	 */
	public static List<ProgramInfo> parseClients(String paramString)
		throws SAXException
	{
		final ResultBox<List<ProgramInfo>> localResultBox = new ResultBox<>();
		localResultBox.value = new LinkedList<>();

		RootElement localRootElement1 = new RootElement("clients");
		Element localElement = localRootElement1.getChild("client");
		localElement.setStartElementListener(new ParsedItemStartListener(localResultBox));
		localElement.getChild("uuid").setEndTextElementListener(new ParsedItemTextListener(localResultBox));
		localElement.getChild("friendlyName").setEndTextElementListener(new LastElementTextSetter(localResultBox));
		localElement.getChild("platform").setEndTextElementListener(new ItemValueListener(localResultBox));
		localElement.getChild("version").setEndTextElementListener(new ItemLabelListener(localResultBox));
		localElement.getChild("userId").setEndTextElementListener(new ChannelTitleListener(localResultBox));
		localElement.getChild("hardwareId").setEndTextElementListener(new MediaNameListener22(localResultBox));
		localElement.getChild("transferrableTime").setEndTextElementListener(new XmlEndTextListener(localResultBox));
		
		localRootElement1.setEndElementListener(new EndElementCallback(localResultBox));
		android.util.Xml.parse(paramString, localRootElement1.getContentHandler());
		return (List<ProgramInfo>)localResultBox.value;
	}
	
	/**
	 * Returns what the Delete start listener appends; if the reply has no QewStation/Delete
	 * element, nothing is appended and the result is an empty string.
	 */
	public static String parseDelete(String paramString)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		
		final StringBuilder localStringBuilder = new StringBuilder();
		
		Element localElement = localRootElement.getChild("Delete");
		localElement.setStartElementListener(new IdAttributeListener(localStringBuilder));
		android.util.Xml.parse(paramString, localRootElement.getContentHandler());
		return localStringBuilder.toString();
	}
	
	/**
	 * Same shape as parseDelete for the SkipCurrentTxJob element, giving an empty string when that
	 * element is missing.
	 */
	public static String parseSkipCurrentTxJob(String paramString)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		final StringBuilder localStringBuilder = new StringBuilder("");
		Element localElement = localRootElement.getChild("SkipCurrentTxJob");
		localElement.setStartElementListener(new StatusAttributeListener2(localStringBuilder));
		android.util.Xml.parse(paramString, localRootElement.getContentHandler());
		return localStringBuilder.toString();
	}
	
	/**
	 * Same shape as parseDelete for SetContentIdFilter, giving an empty string when the element is
	 * absent.
	 */
	public static String parseSetContentIdFilter(String paramString)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		StringBuilder localStringBuilder = new StringBuilder();
		Element localElement = localRootElement.getChild("SetContentIdFilter");
		localElement.setStartElementListener(new StatusAttributeListener(localStringBuilder));
		android.util.Xml.parse(paramString, localRootElement.getContentHandler());
		return localStringBuilder.toString();
	}

	/**
	 * Gives true only when the collected text is exactly "1"; any other text, including " 1" or
	 * the empty string left by a missing element, gives false.
	 */
	public static boolean parseSetSeriesTitleFilter(String paramString)
	    throws SAXException
	{
	    RootElement localRootElement = new RootElement("QewStation");
	    StringBuilder localStringBuilder = new StringBuilder();
	    Element localElement = localRootElement.getChild("SetSeriesTitleFilter");
	    localElement.setStartElementListener(new StatusStartListener3(localStringBuilder));
	    android.util.Xml.parse(paramString, localRootElement.getContentHandler());
	    return localStringBuilder.toString().equals("1");
	}
	

	/**
	 * Uses a one-slot array as the holder the listener writes into. If no Log element appears, the
	 * slot stays null and null is returned, unlike the StringBuilder-based parsers, which return
	 * an empty string.
	 */
	public static String parseLog(String paramString)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		
		Element localObject1 = localRootElement.getChild("Log");
		
		String[] localObject3 = new String[1];
		
		localObject1.setStartElementListener(new NameAttributeListener(localObject3));
		
		android.util.Xml.parse(paramString, localRootElement.getContentHandler());
		
		return localObject3[0];
	}
	
	/**
	 * Never throws. Null or empty input returns a new empty list. Any exception during the rewrite
	 * or the parse is logged, and the list built so far is returned, so a reply cut off midway
	 * yields the channels read before the failure.
	 */
	public static LinkedList<ContentItem> parseChannelListings(String paramString, Logger localLogger)
	{
		ResultBox<LinkedList<ContentItem>> localResultBox = new ResultBox<>();
		try
		{
			String str1 = "simpleListingsResponse";
			
			if (TextUtils.isEmpty(paramString)) {
				return new LinkedList<>();
			}
					
			String str2 = paramString;
	
			// Only the first occurrence of the name is used, which is the opening tag unless
			// earlier text contains the name. The rewrite is skipped when the name is absent or
			// ends the string.
			int i = str2.indexOf(str1);
	
			// Strip the attributes from the root tag
			if (i >= 0 && i + str1.length() < str2.length())
			{
				// Example: for <simpleListingsResponse xmlns="u" v="2"><simpleChannels>, str3
				// starts with the attributes, str4 starts at the first > and the rebuilt text is
				// <simpleListingsResponse><simpleChannels>. If no > follows, str4 is the whole
				// remainder and the text is unchanged. Dropping a default xmlns matters because
				// android.sax matches elements by namespace and local name, and every element here
				// is declared without a namespace.
				int j = i + str1.length();
				String str3 = str2.substring(j);
				
				j = str3.indexOf(">");
				String str4 = j >= 0 ? str3.substring(j) : str3;
				
				str2 = str2.substring(0, i) + str1 + str4;
			}
		
			// The box is filled only here, after the empty-input return, so every later return
			// sees a non-null list.
			localResultBox.value = new LinkedList<>();
		
			RootElement localRootElement = new RootElement("simpleListingsResponse");
			Element localElement1 = localRootElement.getChild("simpleChannels").getChild("item");
			// Reset before the listeners are registered and the parse starts, because the field is
			// static and would otherwise keep its value from the previous listings parse. The item
			// listeners below cover channel fields. authCode occurs both on item and on
			// simpleSchedules, and each gets its own listener, because android.sax tells elements
			// apart by their parent path.
			channelIndex = 0;
		
			((Element)localElement1).setStartElementListener(new ContentStartListener(localResultBox));
			((Element)localElement1).getChild("channelID").setEndTextElementListener(new ConTextListener(localResultBox));
			((Element)localElement1).getChild("channelKey").setEndTextElementListener(new ConListener(localResultBox));
			((Element)localElement1).getChild("majorChannelNumber").setEndTextElementListener(new TextElementListener4(localResultBox));
			((Element)localElement1).getChild("shortName").setEndTextElementListener(new ContentCommentListener(localResultBox));
			((Element)localElement1).getChild("logoID").setEndTextElementListener(new ConTextSetter(localResultBox));
			((Element)localElement1).getChild("longName").setEndTextElementListener(new LastElementTextListener(localResultBox));
			((Element)localElement1).getChild("hdChlFlag").setEndTextElementListener(new TrackFlagEndListener(localResultBox));
			((Element)localElement1).getChild("adultChlFlag").setEndTextElementListener(new TrackFlagEndListener2(localResultBox));
			((Element)localElement1).getChild("engChlFlag").setEndTextElementListener(new ParentalFlagListener(localResultBox));
			((Element)localElement1).getChild("channelType").setEndTextElementListener(new ContentLabelListener(localResultBox));
			((Element)localElement1).getChild("authCode").setEndTextElementListener(new ContentRatingListener(localResultBox));
			((Element)localElement1).getChild("hasMirror").setEndTextElementListener(new ProgramFlagListener(localResultBox));
		
			// simpleSchedules is a child of each item, so its start listener fires inside a
			// channel, after that channel's start listener has run.
			Element localElement2 = localElement1.getChild("simpleSchedules");
			((Element)localElement2).setStartElementListener(new ContentItemStartListener(localResultBox));
			((Element)localElement2).getChild("airTime").setEndTextElementListener(new ContentItemTextListener(localResultBox));
			((Element)localElement2).getChild("duration").setEndTextElementListener(new ContentEndListener(localResultBox));
			((Element)localElement2).getChild("programID").setEndTextElementListener(new ChannelNameListener2(localResultBox));
			((Element)localElement2).getChild("programTitle").setEndTextElementListener(new ChannelDescriptionListener(localResultBox));
			((Element)localElement2).getChild("orderable").setEndTextElementListener(new ElementTextListener2(localResultBox));
			((Element)localElement2).getChild("authCode").setEndTextElementListener(new ValueTextListener2(localResultBox));
			((Element)localElement2).getChild("blackoutCode").setEndTextElementListener(new TitleSizeEndListener(localResultBox));
			((Element)localElement2).getChild("hd").setEndTextElementListener(new BooleanElementListener(localResultBox));
			((Element)localElement2).getChild("elementID").setEndTextElementListener(new ChannelTitleListener2(localResultBox));
			((Element)localElement2).getChild("ippvNumber").setEndTextElementListener(new ChannelLinkListener(localResultBox));
			((Element)localElement2).getChild("ippvExpiration").setEndTextElementListener(new ChannelDescriptionListener2(localResultBox));
			((Element)localElement2).getChild("productCode").setEndTextElementListener(new EpisodeTitleListener(localResultBox));
			((Element)localElement2).getChild("productType").setEndTextElementListener(new EpisodeDescriptionListener(localResultBox));
			((Element)localElement2).getChild("priceCode").setEndTextElementListener(new FeedTextEndListener(localResultBox));
			((Element)localElement2).getChild("rentalMinutes").setEndTextElementListener(new TextElementListener5(localResultBox));
			((Element)localElement2).getChild("price").setEndTextElementListener(new ContentFieldTextListener(localResultBox));
			((Element)localElement2).getChild("ppvType").setEndTextElementListener(new ContentFieldTextListener2(localResultBox));
			((Element)localElement2).getChild("videoFormat").setEndTextElementListener(new ContentFlagListener(localResultBox));
			((Element)localElement2).getChild("purchasable").setEndTextElementListener(new ContentBooleanListener(localResultBox));
			((Element)localElement2).getChild("mainCategory").setEndTextElementListener(new MainCategoryListener(localResultBox));

			// Parses the rewritten text, not the caller's original string.
			android.util.Xml.parse(str2, localRootElement.getContentHandler());
		}
		catch (SAXException localSAXException)
		{
			localLogger.error("XmlParserSAXException", localSAXException);
		}
		catch (Exception localException)
		{
			localLogger.error("XmlParserException", localException);
		}
		return (LinkedList<ContentItem>)localResultBox.value;
	}
	
	/**
	 * Returns nothing. Results leave only through the objects given to the STB end listener: the
	 * content box, the shared map, the device-info entry and the caller's ContentListListener.
	 * That listener fires each time an STB element closes.
	 */
	public static void parseContentList(ContentListListener paramContentListListener, StationDevice paramStationDevice, String paramString)
		throws SAXException
	{
		String str = "QewStation";
		
		// Map shared by the STB start listener, the Media start listener and the STB end listener;
		// it is created once per call, so it spans every STB element in one reply.
		HashMap<String, Object> localObject1 = new HashMap<>();
		
		ResultBox<LinkedList<ContentItem>> localObject2 = new ResultBox<>();
		
		localObject2.value = new LinkedList<>();
		
		RootElement localObject3 = new RootElement(str);
		
		// One entry receives the STB/Info Manufacturer, Name, FriendlyName and Model texts. It is
		// a single object for the whole call, so when a reply has several STB elements, later ones
		// write into the same entry.
		ContentListEntry localContentListEntry = new ContentListEntry();
		
		Element localElement = ((RootElement)localObject3).getChild("STB");
		
		localElement.setStartElementListener(new XmlStartElementListener((HashMap)localObject1, localObject2));
		
		Element localElement1 = localElement.getChild("Info");
		
		Element localElement2 = localElement1.getChild("Manufacturer");
		
		localElement2.setEndTextElementListener(new ProfileFieldListener(localContentListEntry));
		
		Element localElement3 = localElement1.getChild("Name");
		
		localElement3.setEndTextElementListener(new ElementTextSetter3(localContentListEntry));
		
		Element localElement4 = localElement1.getChild("FriendlyName");
		
		localElement4.setEndTextElementListener(new MediaNameListener(localContentListEntry));
		
		Element localElement5 = localElement1.getChild("Model");
		
		localElement5.setEndTextElementListener(new TextEndListener(localContentListEntry));
		
		localElement.setEndElementListener(new DeviceElementListener(localObject2, (HashMap)localObject1, localContentListEntry, paramContentListListener));
		
		Element localElement6 = localElement.getChild("Media");
		
		// Each Media start listener gets the caller's StationDevice as well as the shared map and
		// box.
		localElement6.setStartElementListener(new MediaStartListener(paramStationDevice, (HashMap)localObject1, localObject2));
		
		Element localElement7 = localElement6.getChild("Content");
		
		localElement7.setStartElementListener(new ContentStartListener2(localObject2));
		
		// Three different Info elements are wired in this method: under STB, under Media and under
		// Media/Content. Each getChild call on a different parent gives a separate element, so the
		// same tag name never mixes their listeners.
		Element localElement8 = localElement7.getChild("Info");
		
		Element localElement9 = localElement8.getChild("Resolution");
		
		localElement9.setEndTextElementListener(new ContentValueListener(localObject2));
		
		Element localElement10 = localElement8.getChild("Container");
		
		localElement10.setEndTextElementListener(new ContentNameListener2(localObject2));
		
		Logger localLogger1 = QewActivityAction.getInstance().injector.getInstance(Logger.class);
		
		Element localElement11 = localElement8.getChild("SizeMB");
		
		localElement11.setEndTextElementListener(new MediaSizeMbListener(localObject2, localLogger1));
		
		Element localElement12 = localElement8.getChild("SizeKB");
		
		localElement12.setEndTextElementListener(new MediaSizeKbListener(localObject2, localLogger1));
		
		Element localElement13 = localElement8.getChild("DateCreated");
		
		localElement13.setEndTextElementListener(new ContentDateCreatedListener(localObject2));
		
		Element localElement14 = localElement8.getChild("DateCreatedUTC");
		
		localElement14.setEndTextElementListener(new ContentUrlListener(localObject2));
		
		Element localElement15 = localElement6.getChild("Info");
		
		Element localElement16 = localElement15.getChild("EpisodeTitle");
		
		localElement16.setEndTextElementListener(new MediaTextListener2(localObject2));
		
		Element localElement17 = localElement15.getChild("VendorId");
		
		localElement17.setEndTextElementListener(new MediaTextEndListener(localObject2));
		
		Element localElement18 = localElement15.getChild("Category");
		
		localElement18.setEndTextElementListener(new MediaTextListener4(localObject2));
		
		Element localElement19 = localElement15.getChild("StartDate");
		
		localElement19.setEndTextElementListener(new MediaNameListener2(localObject2));
		
		Element localElement20 = localElement15.getChild("Expiration");
		
		localElement20.setEndTextElementListener(new MediaExpirationListener(localObject2));
		
		Element localElement21 = localElement15.getChild("Active");
		
		localElement21.setEndTextElementListener(new MediaTextListener6(localObject2));
		
		Element localElement22 = localElement15.getChild("IsViewed");
		
		localElement22.setEndTextElementListener(new MediaNameListener3(localObject2));
		
		Element localElement23 = localElement15.getChild("EpisodeNum");
		
		localElement23.setEndTextElementListener(new MediaNameListener4(localObject2));
		
		Element localElement24 = localElement15.getChild("ChannelNum");
		
		localElement24.setEndTextElementListener(new MediaNameListener5(localObject2));
		
		Element localElement25 = localElement15.getChild("Description");
		
		localElement25.setEndTextElementListener(new MediaDescriptionListener2(localObject2));
		
		Element localElement26 = localElement15.getChild("Rating");
		
		Logger localLogger2 = QewActivityAction.getInstance().injector.getInstance(Logger.class);
		
		// Rating has its own Attributes/Attribute and Value children. This Value is capitalised,
		// while the value elements under CategoryData/post and CategoryData/pre are lower case.
		// XML names are case sensitive, so these are separate paths.
		Element localElement27 = localElement26.getChild("Attributes");
		
		Element localElement28 = localElement27.getChild("Attribute");
		
		localElement28.setEndTextElementListener(new MediaTextListener(localObject2));
		
		Element localElement29 = localElement26.getChild("Value");
		
		localElement29.setEndTextElementListener(new MediaDeviceListener(localObject2, localLogger2));
		
		Element localElement30 = localElement15.getChild("CategoryData");
		
		Element localElement31 = localElement30.getChild("post");
		
		Element localElement32 = localElement31.getChild("value");
		
		localElement32.setEndTextElementListener(new MediaDescriptionListener(localObject2));
		
		Element localElement33 = localElement30.getChild("pre");
		
		Element localElement34 = localElement33.getChild("value");
		
		localElement34.setEndTextElementListener(new MediaSubtitleListener(localObject2));
		
		Element localElement35 = localElement15.getChild("ChannelName");
		
		localElement35.setEndTextElementListener(new MediaChannelNameListener(localObject2));
		
		Element localElement36 = localElement15.getChild("Duration");
		
		localElement36.setEndTextElementListener(new MediaDurationListener(localObject2));
		
		Element localElement37 = localElement15.getChild("Title");
		
		localElement37.setEndTextElementListener(new MediaUrlListener2(localObject2));
		
		Element localElement38 = localElement15.getChild("SeriesTitle");
		
		localElement38.setEndTextElementListener(new TitleEndListener(localObject2));
		
		Element localElement39 = localElement15.getChild("Genre");
		
		localElement39.setEndTextElementListener(new DescriptionEndListener(localObject2));
		
		Element localElement40 = localElement15.getChild("StbId");
		
		localElement40.setEndTextElementListener(new LastMediaTextListener(localObject2));
		
		Element localElement41 = localElement15.getChild("ReleaseDate");
		
		localElement41.setEndTextElementListener(new ReleaseDateListener(localObject2));
		
		Element localElement42 = localElement15.getChild("IsPPV");
		
		localElement42.setEndTextElementListener(new MediaBooleanEndListener(localObject2));
		
		Element localElement43 = localElement15.getChild("IsPurchased");
		
		localElement43.setEndTextElementListener(new MediaFlagEndListener(localObject2));
		
		Element localElement44 = localElement15.getChild("IsVod");
		
		localElement44.setEndTextElementListener(new MediaFlagListener(localObject2));
		
		Element localElement45 = localElement15.getChild("Is3D");
		
		localElement45.setEndTextElementListener(new MediaFlagListenerAlt(localObject2));
		
		Element localElement46 = localElement15.getChild("CCI");
		
		localElement46.setEndTextElementListener(new MediaCciListener(localObject2));
		
		Element localElement47 = localElement15.getChild("StatId");
		
		localElement47.setEndTextElementListener(new MediaUrlListener(localObject2));
		
		Element localElement48 = localElement15.getChild("UniqueId");
		
		localElement48.setEndTextElementListener(new MediaTextListener3(localObject2));
		
		Element localElement49 = localElement15.getChild("ProgramId");
		
		localElement49.setEndTextElementListener(new MediaTextListener5(localObject2));
		
		// Listeners fire only during this call; once it returns, the method reads none of the map,
		// the box or the entry.
		android.util.Xml.parse(paramString, localObject3.getContentHandler());
	}
	
	/**
	 * A null reply returns an empty string without parsing; otherwise the result is what the NCK
	 * start listener appends, which is empty when QewStation/NCK is absent.
	 */
	@NotNull
	public static String parseNck(@Nullable String paramString)
		throws SAXException
	{
		if (paramString == null) {
			return "";
		}
		
		final StringBuilder localStringBuilder = new StringBuilder();
		
		RootElement localRootElement = new RootElement("QewStation");
		
		Element localElement = localRootElement.getChild("NCK");
		localElement.setStartElementListener(new NckStartListener(localStringBuilder));
		
		Xml.parse(paramString, localRootElement.getContentHandler());
		
		return localStringBuilder.toString();
	}
	
	/**
	 * Download, DTCP and DRM are direct children of QewStation, each with a start listener given
	 * the same ProgramSettings. Settings for elements that don't appear keep whatever a new
	 * ProgramSettings holds.
	 */
	public static ProgramSettings parseDeviceTasks(String paramString)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		
		final ProgramSettings localObject = new ProgramSettings();
		
		Element localElement1 = localRootElement.getChild("Download");
		
		localElement1.setStartElementListener(new PathAttributeListener(localObject));
		
		Element localElement2 = localRootElement.getChild("DTCP");
		
		localElement2.setStartElementListener(new PortElementListener(localObject));
		
		Element localElement3 = localRootElement.getChild("DRM");
		
		localElement3.setStartElementListener(new LicenseStartListener(localObject));
		
		Xml.parse(paramString, localRootElement.getContentHandler());
		
		return localObject;
	}
	
	/**
	 * The task is built before parsing, with a logger and a TranscodeManager from the injector. It
	 * is returned even if no CurrentTask element occurs, in which case it is exactly as
	 * constructed.
	 */
	public static ImportPollingService.ImportTask parseCurrentTask(String paramString)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		
		Logger localLogger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
		TranscodeManager localTranscodeManager = QewActivityAction.getInstance().injector.getInstance(TranscodeManager.class);
		
		final ImportPollingService.ImportTask localImportTask = new ImportPollingService.ImportTask(localLogger, localTranscodeManager);
		
		Element localElement1 = localRootElement.getChild("CurrentTask");
		
		localElement1.setStartElementListener(new CurrentTaskParser(localImportTask, localLogger));
		
		Xml.parse(paramString, localRootElement.getContentHandler());
		
		return localImportTask;
	}
	
	/**
	 * Raw ArrayList handed to the start listener of every QewStation/CurrentTask element; it comes
	 * back empty when there is none.
	 */
	public static ArrayList parseCurrentTaskList(String paramString)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		
		final ArrayList localArrayList1 = new ArrayList<>();
		
		Element localElement = localRootElement.getChild("CurrentTask");
		
		localElement.setStartElementListener(new CurrentTaskStartListener(localArrayList1));
		
		Xml.parse(paramString, localRootElement.getContentHandler());
		
		return localArrayList1;
	}
	
	/**
	 * Two start listeners append into one builder. The QewStation root's listener fires first
	 * because the root opens before its Register child, so the result is the root's text followed
	 * by the Register text.
	 */
	public static String parseRegister(String paramString)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		final StringBuilder localStringBuilder = new StringBuilder();
		localRootElement.setStartElementListener(new UuidReferenceListener(localStringBuilder));
		
		Element localElement = localRootElement.getChild("Register");
		localElement.setStartElementListener(new StatusStartListener(localStringBuilder));
		Xml.parse(paramString, localRootElement.getContentHandler());
		return localStringBuilder.toString();
	}
	
	/**
	 * Reads qewplayerconfigure.xml from the app's private files directory and parses
	 * Global/Info/OfflineCachingTimeout. The listener takes no arguments and nothing is returned,
	 * so its effect lands outside this method. A missing or unreadable file, or bad XML, is logged
	 * at debug level and otherwise ignored.
	 */
	public static void parseQewPlayerConfigureFile()
	{
		QewEngineManager localQewEngineManager = QewEngineManager.getInstance();
		File localFile = localQewEngineManager.context.getFileStreamPath("qewplayerconfigure.xml");
		try
		{
			String str1 = FileHelper.readFile(localFile.getAbsolutePath());
			
			Log.d("XmlParser", "parseQewPlayerConfigureFile() - got configure file");
			
			RootElement localRootElement = new RootElement("Global");
			
			Element localElement1 = localRootElement.getChild("Info");
			
			Element localElement2 = localElement1.getChild("OfflineCachingTimeout");
			
			localElement2.setEndTextElementListener(new OfflineCacheTimeoutListener());
			
			Xml.parse(str1, localRootElement.getContentHandler());
		}
		catch (IOException localIOException)
		{
			Log.d("XmlParser", "parseQewPlayerConfigureFile() - IOException:" + localIOException.getMessage());
		}
		catch (SAXException localSAXException)
		{
			Log.d("XmlParser", "parseQewPlayerConfigureFile() - SAXException:" + localSAXException.getMessage());
		}
	}
	
	/**
	 * Returns null unless the status text is exactly OK, with case and whitespace included. The
	 * map is read afterwards by the keys status, ipAddress, port, uuid and friendlyName, and a key
	 * that was never stored reads as null.
	 */
	public static StationDevice parseRemoteDevice(String paramString)
		throws SAXException
	{
		HashMap<String, String> localHashMap = new HashMap<>();
		
		RootElement localRootElement = new RootElement("Response");
		
		Element localElement1 = localRootElement.getChild("status");
		localElement1.setEndTextElementListener(new StatusEndListener(localHashMap));
		
		Element localElement2 = localRootElement.getChild("id");
		localElement2.setEndTextElementListener(new UuidEndListener(localHashMap));
		
		Element localElement3 = localRootElement.getChild("name");
		localElement3.setEndTextElementListener(new FriendlyNameEndListener(localHashMap));
		
		Element localElement4 = localRootElement.getChild("IPAddress");
		localElement4.setEndTextElementListener(new IpAddressTextListener(localHashMap));
		
		Element localElement5 = localRootElement.getChild("port");
		localElement5.setEndTextElementListener(new PortTextListener(localHashMap));
		
		Xml.parse(paramString, localRootElement.getContentHandler());
		
		Object localObject = (String)localHashMap.get("status");
		if (!"OK".equals(localObject)) {
			return null;
		}
		
		Logger localLogger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
		
		StringBuilder localStringBuilder = new StringBuilder();
		String str1 = localStringBuilder.append("http://").append((String)localHashMap.get("ipAddress")).append(":").append((String)localHashMap.get("port")).toString();
		
		StationDevice localStationDevice = null;
		// Only URISyntaxException is caught; it is logged and null is returned, the same result as
		// a failed status.
		try
		{
			URI localURI = new URI(str1);
			localObject = (String)localHashMap.get("uuid");
			String str2 = (String)localHashMap.get("friendlyName");
			localStationDevice = new StationDevice(localURI, (String)localObject, str2);
		}
		catch (URISyntaxException localURISyntaxException)
		{
			localLogger.error("[xmlParser]parseRemoteDevice: error constructing device URI", localURISyntaxException);
		}
		return localStationDevice;
	}
	
	/**
	 * Each item's start listener and six field listeners share the box, which starts as an empty
	 * LinkedList, so a reply with no items gives an empty list rather than null.
	 */
	public static List<BlackListEntry> parseBlackList(String paramString)
		throws SAXException
	{
		ResultBox<List<BlackListEntry>> localResultBox = new ResultBox<>();
		localResultBox.value = new LinkedList<>();
		
		RootElement localRootElement = new RootElement("QewStation");
		
		Element localElement1 = localRootElement.getChild("BlackList");
		
		Element localElement2 = localElement1.getChild("item");
		
		// Cleared before parsing so the flag reflects only this call.
		parsingDone = false;
		localElement2.setStartElementListener(new EntryStartListener(localResultBox));
		localElement2.getChild("id").setEndTextElementListener(new EntryTextSetter(localResultBox));
		localElement2.getChild("contentId").setEndTextElementListener(new LastItemTextListener(localResultBox));
		localElement2.getChild("resolution").setEndTextElementListener(new ElementNameSetter(localResultBox));
		localElement2.getChild("container").setEndTextElementListener(new ElementValueSetter(localResultBox));
		localElement2.getChild("reason").setEndTextElementListener(new ElementTextSetter2(localResultBox));
		localElement2.getChild("message").setEndTextElementListener(new TextEndListener3(localResultBox));
		// Fires when BlackList closes.
		localElement1.setEndElementListener(new ElementEndListener(localResultBox));
		
		Xml.parse(paramString, localRootElement.getContentHandler());
		
		Logger localLogger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
		// Xml.parse runs synchronously, so the whole reply has been read once it returns.
		parsingDone = true;
		// Wait until the end of the black list has been reached
		while (!parsingDone)
		{
			try
			{
				Thread.sleep(1000L);
			}
			catch (InterruptedException localInterruptedException)
			{
				localLogger.error("[xmlParser] Exception", localInterruptedException);
			}
		}
		
		return (List<BlackListEntry>)localResultBox.value;
	}
	
	/**
	 * Returns the text the WhiteListContent start listener appends, or an empty string when that
	 * element is absent.
	 */
	public static String parseWhiteListContent(String paramString)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		
		final StringBuilder localStringBuilder = new StringBuilder();
		
		Element localElement = localRootElement.getChild("WhiteListContent");
		localElement.setStartElementListener(new StatusStartListener2(localStringBuilder));
		Xml.parse(paramString, localRootElement.getContentHandler());
		
		return localStringBuilder.toString();
	}
	
	/**
	 * Tries the Error form first and falls back to NCK when that yields nothing. A SAXException
	 * from either form is logged, never thrown. The result is null only when parseErrorResponse
	 * throws and the later parseNck call throws too.
	 */
	@Nullable
	public static String getError(@NotNull String paramString)
	{
		String str = null;
		
		Logger localLogger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
		
		try
		{
			str = parseErrorResponse(paramString);
			if (TextUtils.isEmpty(str)) {
				str = parseNck(paramString);
			}
			localLogger.debug("XmlParser", "getError:  ErrorString: " + str);
		}
		catch (SAXException localSAXException)
		{
			localLogger.error("[xmlParser]getError: caught exception", localSAXException);
		}
		
		// Gives NCK another attempt when str is still empty. This covers the case where
		// parseErrorResponse threw before the NCK fallback in the first block was reached.
		try
		{
			if (TextUtils.isEmpty(str)) {
				str = parseNck(paramString);
			}
		}
		catch (SAXException localSAXException)
		{
			localLogger.error("[xmlParser] Exception", localSAXException);
		}
		return str;
	}
	
	public static MediaDetails parseUpdateResponse(String paramString)
		throws SAXException
	{
		// Nine direct children of Response each have a listener given this same MediaDetails, and
		// the object is returned whether or not any of them appeared.
		final MediaDetails localUpdateInfo = new MediaDetails();
		
		// Each field is set only when its tag occurs; absent tags leave the MediaDetails defaults.
		RootElement localRootElement = new RootElement("Response");
		
		localRootElement.getChild("status").setEndTextElementListener(new TitleTextListener(localUpdateInfo));
		localRootElement.getChild("backoffTime").setEndTextElementListener(new ElementTextSetterListener2(localUpdateInfo));
		localRootElement.getChild("URL").setEndTextElementListener(new ElementTextSetter4(localUpdateInfo));
		localRootElement.getChild("updateType").setEndTextElementListener(new ElementTextSetterB(localUpdateInfo));
		localRootElement.getChild("currentVersion").setEndTextElementListener(new ContentTitleListener(localUpdateInfo));
		localRootElement.getChild("age").setEndTextElementListener(new ContentNameListener(localUpdateInfo));
		localRootElement.getChild("descript").setEndTextElementListener(new ContentSubtitleListener(localUpdateInfo));
		localRootElement.getChild("MD5").setEndTextElementListener(new DescriptionTextListener(localUpdateInfo));
		localRootElement.getChild("currentTime").setEndTextElementListener(new ElementTextSetterListener(localUpdateInfo));
		
		Xml.parse(paramString, localRootElement.getContentHandler());
		
		return localUpdateInfo;
	}
	
	/**
	 * The caller's array must hold at least six slots, or a write below throws
	 * ArrayIndexOutOfBoundsException before parsing starts. Slots 2 through 5 are cleared here,
	 * but slots 0 and 1 are not, so they keep whatever the caller put there.
	 */
	public static boolean parseStreamingSession(String paramString, String[] paramArrayOfString)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		
		Logger localLogger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
		
		Element localElement1 = localRootElement.getChild("port");
		localElement1.setStartElementListener(new PortNumberStartListener(paramArrayOfString, localLogger));
		
		Element localElement2 = localRootElement.getChild("URI");
		localElement2.setStartElementListener(new UriPathStartListener(paramArrayOfString, localLogger));
		
		paramArrayOfString[2] = null;
		Element localElement3 = localRootElement.getChild("Bookmark");
		localElement3.setStartElementListener(new BookmarkPositionStartListener(paramArrayOfString, localLogger));
		
		paramArrayOfString[3] = null;
		Element localElement4 = localRootElement.getChild("Session");
		localElement4.setStartElementListener(new InProgressStartListener(paramArrayOfString, localLogger));
		
		paramArrayOfString[4] = null;
		paramArrayOfString[5] = null;
		Element localElement5 = localRootElement.getChild("NCK");
		localElement5.setStartElementListener(new ErrorCodeStartListener(paramArrayOfString, localLogger));
		
		Xml.parse(paramString, localRootElement.getContentHandler());
		// True when slots 0 and 1 are both non-null, or when slot 4 is non-null. For example {p,
		// u, null, null, null, null} and {null, null, null, null, e, null} both give true, while
		// {p, null, null, null, null, null} gives false.
		return ((paramArrayOfString[0] != null) && (paramArrayOfString[1] != null)) || (paramArrayOfString[4] != null);
	}
	
	/**
	 * The venderId and url listeners share one box, which starts as an empty LinkedList. Only the
	 * url listener also receives the caller's map, and that map is the only place results can
	 * land, since nothing is returned.
	 */
	public static void parsePrimaryImages(String paramString, HashMap paramHashMap)
		throws SAXException
	{
		ResultBox localObject1 = new ResultBox<>();
		localObject1.value = new LinkedList<>();
		RootElement localObject2 = new RootElement("primaryImages");
		Element localObject3 = ((RootElement)localObject2).getChild("batchImg");
		if (localObject3 == null) {
			return;
		}
		
		Element localElement1 = ((Element)localObject3).getChild("venderId");
		localElement1.setEndTextElementListener(new ListEndListener((ResultBox)localObject1));
		
		Element localElement2 = ((Element)localObject3).getChild("url");
		localElement2.setEndTextElementListener(new XmlEndTextListener2(paramHashMap, (ResultBox)localObject1));
		
		android.util.Xml.parse(paramString, ((RootElement)localObject2).getContentHandler());
	}
	
	/**
	 * Builds an XPath of the form /:programDetailResponse/:program/:<str2>, with prefixes resolved
	 * by GuideNamespaceContext. For example, str2 = "title" gives
	 * /:programDetailResponse/:program/:title. The STRING result is the text of the first matching
	 * node, or an empty string when nothing matches. A failed evaluation is logged and also gives
	 * an empty string.
	 */
	public static String parseProgramDetailQuery(String str1, String str2)
	{
		XPath localXPath = XPathFactory.newInstance().newXPath();
		localXPath.setNamespaceContext(new GuideNamespaceContext());
		StringBuilder localStringBuilder1 = new StringBuilder();
		localStringBuilder1.append("/:programDetailResponse/:program/:").append(str2);
		String str3 = localStringBuilder1.toString();
		
		String str4 = "";
		InputSource localInputSource = new InputSource(new StringReader(str1));
		Logger localLogger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
		try
		{
			str4 = (String)localXPath.evaluate(str3, localInputSource, XPathConstants.STRING);
		}
		catch (XPathExpressionException localXPathExpressionException)
		{
			localLogger.error("[xmlParser]parseProgramDetailQuery: caught exception evaluating '" + str2 + "'", localXPathExpressionException);
		}
		return str4;
	}
	
	/**
	 * The list is handed to the listener on every
	 * QewStation/GetSeriesTitleFilter/AllowedValues/value element and returned as the listener
	 * leaves it; it is empty when no such element occurs.
	 */
	public static ArrayList<String> parseSeriesTitleFilter(String paramString)
		throws SAXException
	{
		final ArrayList<String> localArrayList = new ArrayList<>();
		
		RootElement localRootElement = new RootElement("QewStation");
		
		Element localElement5 = localRootElement.getChild("GetSeriesTitleFilter");
		Element localElement2 = localElement5.getChild("AllowedValues");
		Element localElement3 = localElement2.getChild("value");
		
		localElement3.setEndTextElementListener(new TextCollector2(localArrayList));
		
		android.util.Xml.parse(paramString, localRootElement.getContentHandler());
		
		return localArrayList;
	}
	
	/**
	 * Same as parseSeriesTitleFilter but under GetContentIdFilter, with its own listener class.
	 */
	public static ArrayList<String> parseContentIdFilter(String paramString)
		throws SAXException
	{
		final ArrayList<String> localArrayList = new ArrayList<>();
		
		RootElement localRootElement = new RootElement("QewStation");
		
		Element localElement5 = localRootElement.getChild("GetContentIdFilter");
		Element localElement2 = localElement5.getChild("AllowedValues");
		Element localElement3 = localElement2.getChild("value");
		
		localElement3.setEndTextElementListener(new TextCollector(localArrayList));
		
		android.util.Xml.parse(paramString, localRootElement.getContentHandler());
		
		return localArrayList;
	}
	
	/**
	 * Registers a start listener that fires for each STB element under GetStbConfig, each time
	 * given the caller's map; results land only in that map.
	 */
	public static void parseStbConfig(String paramString, AbstractMap paramMap)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		Element localElement5 = localRootElement.getChild("GetStbConfig");
		if (localElement5 == null) {
			return;
		}
		localElement5.getChild("STB").setStartElementListener(new DeviceEntryParser(paramMap));
		
		android.util.Xml.parse(paramString, localRootElement.getContentHandler());
	}
	
	/**
	 * Each of the sixteen children of GetStationInfo has its own end listener, all given the
	 * caller's device. Only listeners for tags that occur in the reply run.
	 */
	public static void parseStationInfo(String paramString, StationDevice paramStationDevice)
		throws SAXException
	{
		RootElement localRootElement = new RootElement("QewStation");
		
		Element localElement1 = localRootElement.getChild("GetStationInfo");
		Element localElement2 = localElement1.getChild("UUID");
		localElement2.setEndTextElementListener(new TextSetterListener(paramStationDevice));
		Element localElement3 = localElement1.getChild("FriendlyID");
		localElement3.setEndTextElementListener(new ElementTextSetter(paramStationDevice));
		Element localElement4 = localElement1.getChild("FriendlyName");
		localElement4.setEndTextElementListener(new SetTextListener(paramStationDevice));
		Element localElement5 = localElement1.getChild("FirmwareVersion");
		localElement5.setEndTextElementListener(new ElementTextListener(paramStationDevice));
		Element localElement6 = localElement1.getChild("HardwareVersion");
		localElement6.setEndTextElementListener(new ValueTextListener(paramStationDevice));
		Element localElement7 = localElement1.getChild("SerialNumber");
		localElement7.setEndTextElementListener(new StateEndListener(paramStationDevice));
		Element localElement8 = localElement1.getChild("KernelVersion");
		localElement8.setEndTextElementListener(new ValueTextSetter(paramStationDevice));
		Element localElement9 = localElement1.getChild("UBootVersion");
		localElement9.setEndTextElementListener(new TextElementListener2(paramStationDevice));
		Element localElement10 = localElement1.getChild("FreeSpaceMB");
		localElement10.setEndTextElementListener(new TextElementListener3(paramStationDevice));
		Element localElement11 = localElement1.getChild("TotalSpaceMB");
		localElement11.setEndTextElementListener(new NameTextListener(paramStationDevice));
		Element localElement12 = localElement1.getChild("MacAddress");
		localElement12.setEndTextElementListener(new IdTextListener(paramStationDevice));
		Element localElement13 = localElement1.getChild("Manufacturer");
		localElement13.setEndTextElementListener(new EndTextSetter(paramStationDevice));
		Element localElement14 = localElement1.getChild("commandExternalPort");
		localElement14.setEndTextElementListener(new EndTextHandler(paramStationDevice));
		Element localElement15 = localElement1.getChild("streamingExternalPort");
		localElement15.setEndTextElementListener(new OwnerEndTextListener(paramStationDevice));
		Element localElement16 = localElement1.getChild("commandInternalPort");
		localElement16.setEndTextElementListener(new ConfigEndTextListener(paramStationDevice));
		Element localElement17 = localElement1.getChild("streamingInternalPort");
		localElement17.setEndTextElementListener(new TextEndListener2(paramStationDevice));
		
		android.util.Xml.parse(paramString, localRootElement.getContentHandler());
	}
	
	// The names other classes call these parsers by.
	public static boolean parseBoolean(String paramString) { return isAffirmative(paramString); }
	
	public static boolean parseFlag(String paramString) { return isAffirmative(paramString); }
	
	/**
	 * Same as parseSetSeriesTitleFilter: true only for the exact text 1.
	 */
	public static boolean isSeriesTitleFilterSet(String paramString) throws SAXException { return parseSetSeriesTitleFilter(paramString); }
	
	public static LinkedList<ContentItem> parseSimpleListings(String paramString, Logger localLogger) { return parseChannelListings(paramString, localLogger); }
	
	public static void loadConfigure() { parseQewPlayerConfigureFile(); }
	
	public static String parseLogEntry(String paramString) throws SAXException { return parseLog(paramString); }
	
	public static void parseStbContent(ContentListListener paramContentListListener, StationDevice paramStationDevice, String paramString) throws SAXException { parseContentList(paramContentListListener, paramStationDevice, paramString); }
	
	/**
	 * Delegates to parseDelete, so the value comes from the Delete element.
	 */
	public static String getRootValue(String paramString) throws SAXException { return parseDelete(paramString); }
	
	/**
	 * Has the same six-slot array requirement and the same true condition as
	 * parseStreamingSession.
	 */
	public static boolean parseSessionInfo(String paramString, String[] paramArrayOfString) throws SAXException { return parseStreamingSession(paramString, paramArrayOfString); }
	
	/**
	 * Mutable holder passed to listeners so that they and the calling method share one slot; the
	 * caller reads value after Xml.parse returns.
	 */
	static final class ResultBox<T>
	{
		T value;
	}
	
	/**
	 * Callback pair with one method taking a DefaultConfig and one taking a ContentListEntry.
	 */
	public static abstract interface TaskCallback
	{
		public abstract void onResult(DefaultConfig paramDefaultConfig);
		
		public abstract void onStatus(ContentListEntry paramDvrRecord);
	}
}
