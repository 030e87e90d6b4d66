/*
 * Pairs a Box2D Body with an int index, which starts at 0.
 */
package com.game.utils;

import com.badlogic.gdx.physics.box2d.Body;

public class ArrayBodyItem{
	public int index = 0;
    public Body itemBody;
    public ArrayBodyItem() {
    	index = 0;
    }
}
