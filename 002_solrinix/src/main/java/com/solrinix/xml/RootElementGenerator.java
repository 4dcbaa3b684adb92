/*
 * Builds an in-memory Element tree from an XML file through SAX 1 callbacks. fromXml creates one
 * handler per parse and returns its rootElement when parsing ends. startElement pushes each new
 * Element onto elementsStack, and endElement pops it and attaches it to the element below, so the
 * stack holds the open path from the root. Character data gathers in text between events and
 * becomes a #text child when the next start or end tag arrives.
 */
package com.solrinix.xml;

import java.io.File;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class RootElementGenerator extends org.xml.sax.HandlerBase {
	protected Locator locator;
	protected String text;
	protected Element rootElement;
	protected Stack elementsStack = new Stack();

	protected RootElementGenerator() {
	}

	/**
	 * 解析XML文件并返回根节点.
	 */
	public static Element fromXml(File xmlFile) throws Exception {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			RootElementGenerator reg = new RootElementGenerator();
			// The handler takes every callback; rootElement is set by the first startElement,
			// while the stack is still empty.
			parser.parse(xmlFile, reg);
			return reg.rootElement;
		} catch (org.xml.sax.SAXException ex) {
			// Rethrows the exception the parser wrapped, so callers see the original cause instead
			// of the SAXException.
			if (ex.getException() != null) {
				throw ex.getException();
			} else {
				throw ex;
			}
		}
	}

	public void startElement(String tag, AttributeList attributes)
			throws org.xml.sax.SAXException {
		Element newElement = new Element(tag);
		if (elementsStack.empty()) {
			rootElement = newElement;
		}
		int cntAttributes = attributes != null ? attributes.getLength() : 0;
		if (cntAttributes > 0) {
			newElement.encureAttributesCount(cntAttributes);
			for (int i = 0; i < cntAttributes; i++) {
				newElement.addAttibute(new Attribute(attributes.getName(i),
						attributes.getValue(i)));
			}
		}
		// Text gathered since the last event sits inside the enclosing open element and before
		// this child, so it is attached before the child is pushed.
		if ("".equals(text) == false && elementsStack.empty() == false) {
			Element parent = (Element) elementsStack.peek();
			Element textElement = new Element(Element.TAG_TEXT);
			textElement.setTagValue(text);
			parent.addChild(textElement);
		}
		elementsStack.push(newElement);
		text = "";
	}

	public void endElement(String tag) throws org.xml.sax.SAXException {
		Element element = (Element) elementsStack.pop();
		if (elementsStack.empty() == false) {
			Element parent = (Element) elementsStack.peek();
			parent.addChild(element);
		}
		if ("".equals(text) == false) {
			Element textElement = new Element(Element.TAG_TEXT);
			textElement.setTagValue(text);
			element.addChild(textElement);
		}
		text = "";
	}

	public void characters(char[] buf, int offset, int len)
			throws org.xml.sax.SAXException {
		// 跳过开头的回车、换行和制表符
		int end = offset + len;
		while (offset < end) {
			char c = buf[offset];
			if ((c != 13) && (c != 10) && (c != 9))
				break;
			offset++;
		}

		// Only leading CR, LF and tab are skipped, not spaces. After a reset, text is the literal
		// "", so the identity check marks the first chunk, and later chunks are appended to it.
		if (offset < end)
			text = text == "" ? new String(buf, offset, end - offset) : String
					.valueOf(String.valueOf(text)).concat(
							String.valueOf(String.valueOf(new String(buf,
									offset, end - offset))));
	}

	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}
}
