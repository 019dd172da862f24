package com.telrinia.cma.persistence.xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *         SAX 2 handler to output XML documents
 */
public class CampaignXMLHandler extends DefaultHandler
{
	/**
	 * Buffer containing the campaign.
	 */
	private StringBuilder campaignBuffer = null;
	/**
	 * Provider ref stored since the handler only handles a campaign XML.
	 */
	private CampaignXMLDataProviderSAXParserImpl providerRef = null;
	
	// XML characters that have to be escaped
	private static final String ampString = "&";
	/**
	 * The backslash quotes the bracket, so this pattern matches a literal '<' character.
	 */
	private static final String ltString = "\\<";
	private static final String gtString = "\\>";
	private static final String quotString = "\"";
	private static final String aposString = "'";
	
	// XML Replacement Strings
	private static final String ampRep = "&amp;";
	private static final String ltRep = "&lt;";
	private static final String gtRep = "&gt;";
	private static final String quotRep = "&quot;";
	private static final String aposRep = "&apos;";
	
	// Regex Patterns for escaping the above strings
	private static final Pattern ampPattern = Pattern.compile(ampString);
	/**
	 * Both bracket patterns match a single literal character, so each replacement step changes
	 * only that character.
	 */
	private static final Pattern ltPattern = Pattern.compile(ltString);
	private static final Pattern gtPattern = Pattern.compile(gtString);
	private static final Pattern quotPattern = Pattern.compile(quotString);
	private static final Pattern aposPattern = Pattern.compile(aposString);
	
	/**
	 * Buffer to store text that spans multiple SAX invocations of characters.
	 */
	StringBuilder textBuffer;

	/**
	 * The campaignTag that demarcates the campaign - used since the parser reads this entire xml file
	 */
	private String campaignTag = null;
	
	/**
	 * Constructor for the campaign XML handler
	 * @param provider
	 */
	public CampaignXMLHandler(CampaignXMLDataProviderSAXParserImpl provider) {
		campaignBuffer = new StringBuilder();
		providerRef = provider;
		campaignTag = provider.campaignTag;
	}

	
	/* 
	 * overridden methods
	 */
	@Override
	public void startDocument() throws SAXException {
		// add an XML tag
		campaignBuffer.append("<?xml version='1.0' encoding='UTF-8'?>");
	}

	/**
	 * Empty on purpose, because each campaign is delivered when its closing tag is seen in
	 * endElement.
	 */
	@Override
	public void endDocument() throws SAXException {
		//Keep this method empty. We will clear the campaignBuffer everytime we get
		//the campaignTag.
	}

	/**
	 * Pending text is flushed before the tag is written, so the text stays ahead of the markup
	 * that follows it.
	 */
	@Override
	public void startElement(String namespaceURI, String sName, String qName,
			Attributes attrs) throws SAXException {
		// have to nullify the textBuffer
		nullifyTextBuffer();

		String eName = sName; // element name
		int i = 0;
		if ("".equals(eName))
			eName = qName; // namespaceAware = false
		
		// The match is case-insensitive and checks qName, not eName. Resetting the buffer drops
		// the XML declaration and any enclosing markup, so each campaign string starts at its own
		// opening tag.
		if (qName.equalsIgnoreCase(campaignTag)) {
			campaignBuffer = new StringBuilder(); //This will overwrite anything that may exist in campaignBuffer before
		}

		campaignBuffer.append("<" + eName);
		if (attrs != null) {
			for (i = 0; i < attrs.getLength(); i++) {
				String aName = attrs.getLocalName(i); // Attr name
				if ("".equals(aName))
					aName = attrs.getQName(i);
				campaignBuffer.append(" ");
				campaignBuffer.append(aName);
				campaignBuffer.append("=\"");
				// Ampersands are replaced first so the '&' in later entities is not escaped again.
				// Only &, < and " are escaped here. For example, a<"b becomes a&lt;&quot;b.
				campaignBuffer.append(quotPattern.matcher(ltPattern.matcher(ampPattern.matcher(attrs.getValue(i)).replaceAll(ampRep)).replaceAll(ltRep)).replaceAll(quotRep));
				campaignBuffer.append("\"");
			}
		}

		campaignBuffer.append(">");
	}

	@Override
	public void endElement(String namespaceURI, String sName, String qName)
			throws SAXException {
		// have to nullify the textBuffer
		nullifyTextBuffer();

		String eName = sName; // element name
		if ("".equals(eName))
			eName = qName; // namespaceAware = false
		
		campaignBuffer.append("</" + eName + ">");
		
		// The campaign's end tag is already appended, so the provider receives the complete
		// element. The buffer then restarts empty for the next campaign.
		if (qName.equalsIgnoreCase(campaignTag)) {
			providerRef.handleCampaign(campaignBuffer.toString());
			campaignBuffer = new StringBuilder(); //This will overwrite anything that may exist in campaignBuffer before
		}
	}

	@Override
	public void characters(char[] buf, int offset, int len) throws SAXException {
		// Any pending text is flushed first, so each chunk reaches campaignBuffer in the order it
		// arrived.
		if (textBuffer != null){
			nullifyTextBuffer();
		}
		String s = new String(buf, offset, len);
		
		/*
		 * Ampersand is a special character in XML.
		 * Escape it in the character data, but not in the markup.
		 */
		 Matcher m = ampPattern.matcher(s);					
		 // Same order as for attributes: '&' is escaped first, so "<" becomes "&lt;" and not
		 // "&amp;lt;".
		 s = m.replaceAll(ampRep);
		 
		 m = ltPattern.matcher(s);					
		 s = m.replaceAll(ltRep);
		 m = gtPattern.matcher(s);					
		 s = m.replaceAll(gtRep);
		 m = quotPattern.matcher(s);					
		 s = m.replaceAll(quotRep);
		 m = aposPattern.matcher(s);					
		 s = m.replaceAll(aposRep);
		 
		if (textBuffer == null) {
			textBuffer = new StringBuilder(s);
		} else {
			textBuffer.append(s);
		}
	}

	/**
	 * Moves the escaped pending text into campaignBuffer and clears it. Nothing happens when no
	 * text is pending.
	 */
	private void nullifyTextBuffer() throws SAXException {
		if (textBuffer == null)
			return;
		campaignBuffer.append(textBuffer);
		textBuffer = null;
	}

}
