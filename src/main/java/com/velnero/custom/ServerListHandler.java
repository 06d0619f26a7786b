/*
 * SAX handler whose startDocument creates a new server list at the start of each parse. The other
 * callbacks only pass through to DefaultHandler.
 */
package com.velnero.custom;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ServerListHandler extends DefaultHandler{
	private String currentTag = null;
	private String currentValue = null;
	private List<ServerEntry> servers = null;		//服务器列表
	private String currentNode = null;
	/**
	 * Returns null before any parse has started.
	 */
	public List<ServerEntry> getServers() {
		return servers;
	}
	//开始解析
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Replacing the list here keeps a reused handler from holding entries from an earlier
		// parse.
		servers = new ArrayList<ServerEntry>();
	}
	//元素内容
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}
	
	//结束元素
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
}
