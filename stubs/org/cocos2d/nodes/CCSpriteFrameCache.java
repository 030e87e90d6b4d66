// Stand-in for cocos2d-android (not the engine): written from the game's calls so it runs under Robolectric.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Frames cut from one texture, as a cocos2d plist in the assets names them. */
public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache cache = new CCSpriteFrameCache();
	private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return cache;
	}

	public void addSpriteFrames(String plist) {
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist)) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement();
			Map<String, Element> dict = dict((Element) root.getElementsByTagName("dict").item(0));
			Bitmap texture = loadBitmap(dict(dict.get("metadata")).get("textureFileName").getTextContent());
			for (Map.Entry<String, Element> entry : dict(dict.get("frames")).entrySet()) {
				// "{{x,y},{width,height}}" on the texture
				String[] rect = dict(entry.getValue()).get("frame").getTextContent().replaceAll("[{} ]", "").split(",");
				// Only each frame's rectangle is read, while cocos2d also applies the rotated,
				// offset and source size keys of a frame; this stub ignores them.
				frames.put(entry.getKey(), new CCSpriteFrame(Bitmap.createBitmap(texture, Integer.parseInt(rect[0]),
						Integer.parseInt(rect[1]), Integer.parseInt(rect[2]), Integer.parseInt(rect[3]))));
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + plist, e);
		}
	}

	/** The values of a plist dict, by their keys. */
	private static Map<String, Element> dict(Element dict) {
		Map<String, Element> values = new HashMap<String, Element>();
		String key = null;
		for (Node node = dict.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && node.getNodeName().equals("key"))
				key = node.getTextContent();
			else if (node instanceof Element)
				values.put(key, (Element) node);
		return values;
	}

	public CCSpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}

	public void removeAllSpriteFrames() {
		frames.clear();
	}

	static Bitmap loadBitmap(String file) {
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot load image " + file, e);
		}
	}
}
