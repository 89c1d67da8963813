/*
 * Downloads an RSS feed from a URL held in a string resource and fills the NRssFeedDto passed to
 * the constructor through a SAX handler. connect() checks the network, sends a GET with 30-second
 * timeouts and hands the body to parse(); network, HTTP status and parse failures all become an
 * NAppException of type ONLINE_RSS_ERROR. The handler tracks the current element and the enclosing
 * channel or item in two fields, builds one NRssContentDto per item and adds it to the feed DTO at
 * the item's end tag. It also records the rss version attribute and the lastBuildDate reformatted
 * for display.
 */
package jp.cyvilix.android.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.cyvilix.android.R;
import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.dto.value.NRssContentDto;
import jp.cyvilix.android.dto.value.NRssFeedDto;
import jp.cyvilix.android.error.exception.NAppException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * RSSフィードマネージャ
 */
public class NRssFeedManager extends _NContextManager {
	/** INFORMATION_TAG */
	public static final String RSS = "rss";
	/** INFORMATION_TAG */
	public static final String CHANNEL = "cahnnel";
	/** INFORMATION_TAG */
	public static final String TITLE = "title";
	/** INFORMATION_TAG */
	public static final String LINK = "link";
	/** INFORMATION_TAG */
	public static final String ITEM = "item";
	/** INFORMATION_TAG */
	public static final String LAST_BUILD_DATE = "lastBuildDate";

	/** RSS配信コンテンツ群DTO */
	private NRssFeedDto rssDto = null;

	/** 配信コンテンツ（配信情報）DTO */
	private NRssContentDto rssContentDto = null;

	/**
	 * Handler state shared across callbacks: parentTag names the enclosing channel or item, and
	 * currentTag is the element whose text is being read; currentTag is cleared at every end tag,
	 * so whitespace between elements is not attributed to it.
	 */
	private String parentTag = null;
	private String currentTag = null;

	/**
	 * コンストラクタ
	 *
	 * @param rssFeedDto
	 *            RSS配信コンテンツ群DTO
	 */
	public NRssFeedManager(NRssFeedDto rssFeedDto) {
		rssDto = rssFeedDto;
	}

	public void connect() {
		// When no network is reported, no request is attempted.
		if (!checkNetworkState(true)) {
			throw new NAppException(NAppErrorType.ONLINE_RSS_ERROR);
		}

		HttpURLConnection connection = null;
		try {
			URL url = new URL(getResourceString(R.string.rss_feed_url_cyvilix));
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.connect();

			int statusCode = connection.getResponseCode();
			// Any status other than 200, redirects included, is logged and treated as an RSS
			// error.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				LOGGER.warn("HttpStatus={0}", statusCode);
				throw new NAppException(NAppErrorType.ONLINE_RSS_ERROR);
			}

			parse(connection.getInputStream());
		} catch (Exception e) {
			// Expected failures, including the NAppException thrown above, are logged and rethrown
			// as the single RSS error; anything else, such as a runtime exception from the
			// handler, becomes IllegalArgumentException.
			if (e instanceof IOException
					|| e instanceof SAXException
					|| e instanceof ParserConfigurationException
					|| e instanceof NAppException) {
				LOGGER.warn(e, "connect");
				throw new NAppException(NAppErrorType.ONLINE_RSS_ERROR);
			}
			else {
				throw new IllegalArgumentException(e);
			}
		} finally {
			// Disconnect runs both on success and on every failure path.
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
	}

	/**
	 * 受信データを解析します。
	 *
	 * @param inputStream
	 *            受信データ
	 */
	private void parse(InputStream inputStream) throws SAXException, IOException, ParserConfigurationException {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handler reads localName, which a parser fills only with namespaces on (Android's does by default).
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		DefaultHandler2 handler = new DefaultHandler2() {
			@Override
			public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId) throws SAXException, IOException {

				// Every external entity resolves to empty text, so the parser fetches nothing
				// beyond the feed itself.
				return new InputSource(new StringReader(""));
			}

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

				currentTag = localName;

				if (RSS.equals(localName)) {
					rssDto.version = attributes.getValue("version");
				}
				else if (CHANNEL.equals(localName)) {
					parentTag = localName;
				}
				else if (ITEM.equals(localName)) {
					parentTag = localName;
					// Each item gets a fresh DTO, which endElement adds to the feed and then
					// releases.
					rssContentDto = new NRssContentDto();
				}
			}

			@Override
			public void characters(char[] ch, int start, int length) throws SAXException {

				// A date that fails to parse is logged and stored as received; a parsed one is
				// rewritten in NConst's printable year-month-day format.
				if (LAST_BUILD_DATE.equals(currentTag)) {
					String lastBuildDate = new String(ch, start, length);
					try {
						Date date = NConst.DATE_FORMAT_RSS_PARSE.parse(lastBuildDate);
						lastBuildDate = NConst.DATE_FORMAT_yyyyMMdd_PRINTABLE.format(date);
					} catch (ParseException pe) {
						LOGGER.warn(pe, "[parse] failed.");
					}

					rssDto.lastBuildDate = lastBuildDate;
				}
				else if (ITEM.equals(parentTag)) {
					if (TITLE.equals(currentTag)) {
						rssContentDto.title += new String(ch, start, length);
					}
					else if (LINK.equals(currentTag)) {
						rssContentDto.link += new String(ch, start, length);
					}
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {

				currentTag = null;

				if (CHANNEL.equals(localName)) {
					parentTag = null;
				}
				else if (ITEM.equals(localName)) {
					// Finished items are added to the feed in document order.
					rssDto.addContent(rssContentDto);
					rssContentDto = null;
					parentTag = null;
				}
				else if (RSS.equals(localName)) {
					// nothing
				}
			}
		};
		parser.parse(inputStream, handler);
	}
}
