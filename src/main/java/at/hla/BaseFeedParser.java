/*
 * Downloads an RSS document from a fixed URL, parses it into a DOM, and turns every item element
 * into a Content object. parse drives the flow: it opens the stream and builds the document with
 * entity loading suppressed. For each item it reads child text through getString, strips image
 * tags from the encoded body, and fetches the first image source through loadImageFromWeb. All
 * network work, including one extra request per item that has an image, runs on the calling
 * thread.
 */
package at.hla;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class BaseFeedParser {

    static final String RSS = "rss";
    static final String CHANNEL = "channel";
    static final String PUB_DATE = "pubDate";
    static final String TITLE = "title";
    static final String DESCRIPTION = "description";
    static final String CONT_ENCODED="content:encoded";
    static final String LINK = "link";
    static final String ITEM = "item";
    private final URL feedUrl; //URL von der der RSS Feed bezogen wird
    /**
     * Holds the item nodes of the most recent parse call; each call replaces it.
     */
    private NodeList list;

    /**
     * A malformed address fails here, at construction, as an unchecked exception, so later calls
     * work with a valid URL object.
     */
    protected BaseFeedParser(String feedUrlstring){

        try {
            this.feedUrl = new URL(feedUrlstring);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    protected InputStream getInputStream() {          //get inputStream from feed
        try {
            return feedUrl.openConnection().getInputStream();
        }

        catch (IOException e)
        {
            throw new RuntimeException(e);

        }
    }


    public List<Content> parse() {
         //liste aller Inhalte
        final List<Content> contentlist = new ArrayList<>();

        try (final InputStream is = feedUrl.openStream()) {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // do not expand entity references declared by the remote document, and load no external entities
            factory.setExpandEntityReferences(false);
            final DocumentBuilder builder = factory.newDocumentBuilder();
            // Every external entity resolves to an empty reader, so a DTD or entity reference in
            // the feed causes no further network or file access.
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // Matches item elements at any depth, in document order; a feed with none yields an
            // empty list.
            this.list = builder.parse(is).getElementsByTagName(ITEM);
            for (int i = 0; i < list.getLength(); i++) {
                final Content content = new Content();
                final Element element = (Element) list.item(i);
                // Missing encoded content becomes an empty string, so the regex and contains calls
                // below never see null.
                final String encodedContent=getString(CONT_ENCODED,element) == null ? "" : getString(CONT_ENCODED,element);
                // The lazy match stops at the first closing bracket, so two images in one body are
                // replaced separately and the text between them is kept.
                final String  TextContent =encodedContent.replaceAll("<img(.*?)\\>", " ");

                if (encodedContent.contains("src=\"")) {     //an item without image keeps none
                    // Takes the first src=" anywhere in the body: for <img src="a.png"> the cuts
                    // leave a.png"> and then a.png.
                    String s = encodedContent.substring(encodedContent.indexOf("src=\""));
                    s = s.substring("src=\"".length());
                    s = s.substring(0, s.indexOf("\""));

                    // Blocks while the image downloads; a failed download stores null.
                    Bitmap bm = loadImageFromWeb(s);
                    content.set_image(bm);
                }

                    content.set_content(TextContent);
                    final String description = getString(DESCRIPTION, element);     //text after the image tag
                    // If the description has no '>', indexOf gives -1, the start becomes 0 and the
                    // whole text is kept.
                    content.set_description(description == null ? null : description.substring(description.indexOf('>') + 1));
                    content.set_title(getString(TITLE, element));
                    content.set_creator(getString("dc:creator", element));
                    content.set_date(getString(PUB_DATE, element));            //get data from feed
                    content.set_category(getString("category", element));
                    content.set_link(getString(LINK, element));

                contentlist.add(content);
            }
            return contentlist;
        }
            catch (Exception throwable) {
            throw new RuntimeException(throwable);
        }
    }

    /**
     * Returns null on any failure, including a stream that does not decode to a bitmap drawable,
     * so callers must allow a missing image.
     */
    private Bitmap loadImageFromWeb(String url) {
        Bitmap x;
        try (InputStream is = new URL(url).openStream()) {

            Drawable d = Drawable.createFromStream(is, "src name");
            x= ((BitmapDrawable) d).getBitmap();
        } catch (Exception e) {
            System.out.println("Exc=" + e);
            return null;
        }
        return x;
    }

    /**
     * Reads the first matching descendant and returns the value of its first child. That is the
     * text for plain or CDATA content, null for an element child, and null when the tag is absent
     * or empty.
     */
    protected String getString(String tagName, Element element) {
        final NodeList nodes = element.getElementsByTagName(tagName);
        if(nodes != null && nodes.getLength() > 0) {
            final NodeList subList = nodes.item(0).getChildNodes();
            if (subList != null && subList.getLength() > 0) {//getValue from xml
                return subList.item(0).getNodeValue();
            }
        }
        return null;
    }


}
