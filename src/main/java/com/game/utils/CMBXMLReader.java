/*
 * Parses one XML asset into a DOM Document when constructed and offers loaders that turn elements
 * into attribute maps. Each loader finds elements with getElementsByTagName, which searches every
 * descendant in document order. It copies each attribute's name and string value into a HashMap.
 * The array loaders return those maps in order. The dictionary loaders key each map by its "name"
 * attribute, so a later duplicate name replaces an earlier one. The constructor either sets doc or
 * throws, so the loaders can always query it.
 */
package com.game.utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CMBXMLReader {
	
	/**
	 * Set only by the constructor and only read after that.
	 */
	Document doc = null;
	public CMBXMLReader(String fileName) {
		
		try 
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// keep external entities out of the parsed document
			factory.setExpandEntityReferences(false);
			try
			{
				// A parser that lacks either feature throws here, and the exception is swallowed
				// so that parsing still goes ahead.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception ignored)
			{
			}
			// ".xml" is appended to the asset name. An open or parse failure is thrown with its
			// cause, and the asset is closed either way.
			InputStream inputStream = Global.assetManager.open(fileName + ".xml");
			try
			{
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.parse(inputStream);
			}
			finally
			{
				inputStream.close();
			}
		} 
		catch (Exception e)
		{
			// Any open, setup or parse failure is rethrown unchecked, with the asset file name as
			// the message.
			throw new RuntimeException(fileName + ".xml", e);
		}
    }
    /**
     * Returns one map per element with the given tag name, at any depth. A tag with no matches
     * yields an empty list.
     */
    public ArrayList<Object> loadXMLArrayValues(String _tag)
	{
		ArrayList<Object> XMLValues = new ArrayList<Object>();
	    NodeList XMLMembers = doc.getElementsByTagName(_tag);
	    
	    for (int memberIndex = 0; memberIndex < XMLMembers.getLength(); memberIndex++)
	    {
	        Element XMLMember  =  (Element)XMLMembers.item(memberIndex);  
	        Map<String, Object> xmlTag = new HashMap<String, Object>();        
	        for (int attributeIndex = 0; attributeIndex < XMLMember.getAttributes().getLength(); attributeIndex++)
		    {
		        xmlTag.put(XMLMember.getAttributes().item(attributeIndex).getNodeName(), XMLMember.getAttributes().item(attributeIndex).getNodeValue());	            
		    }
		    XMLValues.add(xmlTag);
	    }
	    return XMLValues;
	}
    
    public Map<String, Map<String, Object>> loadXMLDictionaryValues(String _tag)
	{
		Map<String, Map<String, Object>> XMLValues = new HashMap<String, Map<String, Object>>();
	    NodeList XMLMembers = doc.getElementsByTagName(_tag);
	    
	    for (int memberIndex = 0; memberIndex < XMLMembers.getLength(); memberIndex++)
	    {
	        Element XMLMember  =  (Element)XMLMembers.item(memberIndex);  
	        Map<String, Object> xmlTag = new HashMap<String, Object>();        
	        for (int attributeIndex = 0; attributeIndex < XMLMember.getAttributes().getLength(); attributeIndex++)
		    {
		        xmlTag.put(XMLMember.getAttributes().item(attributeIndex).getNodeName(), XMLMember.getAttributes().item(attributeIndex).getNodeValue());	            
		    }
		    // An element without a "name" attribute is stored under the null key, which HashMap
		    // allows.
		    XMLValues.put((String)xmlTag.get("name"), xmlTag);
	    }
	    return XMLValues;
	}
    
    /**
     * Maps each movieClip's name to its attributes plus one entry per nested animation. Each entry
     * maps the animation's name to a list whose first item is its "delay" string and whose
     * remaining items are its frame names. For example, delay="0.1" with frames a and b gives
     * ["0.1", "a", "b"]. Animation names share the map with the clip's attributes, so an animation
     * named like an attribute replaces it.
     */
    public Map<String, Map<String, Object>> loadXMLDictionaryMovieClip()
	{
		Map<String, Map<String, Object>> XMLValues = new HashMap<String, Map<String, Object>>();
	    NodeList XMLMembers = doc.getElementsByTagName("movieClip");
	    
	    for (int memberIndex = 0; memberIndex < XMLMembers.getLength(); memberIndex++)
	    {
	        Element XMLMember  =  (Element)XMLMembers.item(memberIndex);  
	        Map<String, Object> xmlTag = new HashMap<String, Object>();
	        // insert attribute
	        for (int attributeIndex = 0; attributeIndex < XMLMember.getAttributes().getLength(); attributeIndex++)
		    {
		        xmlTag.put(XMLMember.getAttributes().item(attributeIndex).getNodeName(), XMLMember.getAttributes().item(attributeIndex).getNodeValue());	            
		    }	        
	        // insert animations
	        NodeList animations = XMLMember.getElementsByTagName("animation");
	        for (int animationIndex = 0; animationIndex < animations.getLength(); animationIndex++)
		    {
		    	Element animation = (Element)animations.item(animationIndex);
		    	String strNameAnimation = animation.getAttribute("name");
		    	ArrayList<Object> xmlTagAnimation = new ArrayList<Object>();
		    	// get delay
		    	xmlTagAnimation.add(animation.getAttribute("delay"));
		    	NodeList frames = animation.getElementsByTagName("frame");
			    for (int frameIndex = 0; frameIndex < frames.getLength(); frameIndex++)
				{
			    	xmlTagAnimation.add(((Element)frames.item(frameIndex)).getAttribute("name"));
				}			    
			    xmlTag.put(strNameAnimation, xmlTagAnimation);
		    }
	        XMLValues.put((String)xmlTag.get("name"), xmlTag);
	    }
	    return XMLValues;
	}
	
	/**
	 * Works the same way as loadXMLArrayValues: one attribute map per matching element, in
	 * document order.
	 */
	public ArrayList<Object> loadXMLSpriteArrayValues(String _tag)
	{
		ArrayList<Object> XMLValues = new ArrayList<Object>();
	    NodeList XMLMembers = doc.getElementsByTagName(_tag);
	    
	    for (int memberIndex = 0; memberIndex < XMLMembers.getLength(); memberIndex++)
	    {
	        Element XMLMember  =  (Element)XMLMembers.item(memberIndex);  
	        Map<String, Object> xmlTag = new HashMap<String, Object>();        
	        for (int attributeIndex = 0; attributeIndex < XMLMember.getAttributes().getLength(); attributeIndex++)
		    {
		        xmlTag.put(XMLMember.getAttributes().item(attributeIndex).getNodeName(), XMLMember.getAttributes().item(attributeIndex).getNodeValue());	            
		    }
		    XMLValues.add(xmlTag);
	    }
	    return XMLValues;
	}
	
	/**
	 * Returns one map per movieClip. Each map holds the clip's attributes, an "animation" list
	 * with one attribute map per animation, and a "physicsBody" map. Both keys are always present,
	 * empty when the clip has no such children.
	 */
	public ArrayList<Object> loadXMLArrayMovieClip()
	{
		ArrayList<Object> movieClips = new ArrayList<Object>();
		NodeList XMLMembers = doc.getElementsByTagName("movieClip");
	    // movie clip
	    for (int memberIndex = 0; memberIndex < XMLMembers.getLength(); memberIndex++)
	    {
	    	Element XMLMember  =  (Element)XMLMembers.item(memberIndex);
		    Map<String, Object> xmlTag = new HashMap<String, Object>();
		    // movie clip attribute(s)
		    for (int attributeIndex = 0; attributeIndex < XMLMember.getAttributes().getLength(); attributeIndex++)
		    {
		        xmlTag.put(XMLMember.getAttributes().item(attributeIndex).getNodeName(), XMLMember.getAttributes().item(attributeIndex).getNodeValue());	            
		    }
		    // animation(s)
		    ArrayList<Object> animationArray = new ArrayList<Object>();
		    Map<String, Object> xmlTag_;
		    NodeList children = XMLMember.getElementsByTagName("animation");
		    for(int childIndex = 0; childIndex < children.getLength(); childIndex++)
		    {
		        Element animation = (Element)children.item(childIndex);
		        xmlTag_ = new HashMap<String, Object>();
		        for (int attributeIndex = 0; attributeIndex < animation.getAttributes().getLength(); attributeIndex++)
			    {
			        xmlTag_.put(animation.getAttributes().item(attributeIndex).getNodeName(), animation.getAttributes().item(attributeIndex).getNodeValue());	            
			    }
		        animationArray.add(xmlTag_);
		    }
		    // These keys are written after the clip's own attributes, so they replace any
		    // attribute also called "animation" or "physicsBody".
		    xmlTag.put("animation", animationArray);
		    
		    // body(s)
		    xmlTag_ = new HashMap<String, Object>();
		    children = XMLMember.getElementsByTagName("physicsBody");
		    for(int childIndex = 0; childIndex < children.getLength(); childIndex++)
		    {
		        Element physicsBody = (Element)children.item(childIndex);
		        for (int attributeIndex = 0; attributeIndex < physicsBody.getAttributes().getLength(); attributeIndex++)
			    {
			        xmlTag_.put(physicsBody.getAttributes().item(attributeIndex).getNodeName(), physicsBody.getAttributes().item(attributeIndex).getNodeValue());	            
			    }
		    }
		    xmlTag.put("physicsBody", xmlTag_);
		    movieClips.add(xmlTag);
		}
		return movieClips;
	}
}
