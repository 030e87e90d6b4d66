package com.game.utils;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.renraria.R;

import java.util.ArrayList;

/**
 * Every body in the world must carry a SpriteDef as user data, otherwise the casts in beginContact
 * fail.
 */
public class MyListener implements ContactListener
{
    World world;

    ArrayList<Object> bombaArray;
    public MyListener()
    {
    }
    
    public void setWorld(World w)
    {
        world = w;
    }
    
    public void setBombaArray(ArrayList<Object> b) {bombaArray = b;};
    
    /**
     * nActor1 is the orange. Because the status is checked first, the sound plays only on the
     * first switch to s_death.
     */
    void checkOrange(SpriteDef nActor1, SpriteDef nActor2)
    {
        if(nActor2.objectID == GameConfig.t_kaka)
        {
            if(nActor1.statusID != GameConfig.s_death)
            {
            	Global.playSoundEffect(R.raw.umiraem);
            	
                nActor1.setStatus(GameConfig.s_death);
            }
        }
    }

    @Override
    public void beginContact(Contact contact) 
    {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
       
        Body body1 = fixtureA.getBody();
        Body body2 = fixtureB.getBody();
        
        SpriteDef nActor1 = (SpriteDef)body1 .getUserData();
        SpriteDef nActor2 = (SpriteDef)body2 .getUserData();
        
        // Box2D gives fixtures in either order, so both are checked. If both are oranges, only the
        // first ordering runs.
        if(nActor1.objectID == GameConfig.t_orange)
        {
           checkOrange(nActor1 , nActor2);
        }
        else if(nActor2.objectID == GameConfig.t_orange)
        {
        	checkOrange(nActor2 , nActor1);
        }
        
       // Bodies are queued in bombaArray rather than changed here, because Box2D forbids creating
       // or destroying bodies while a callback runs inside the step. setBombaArray must be called
       // first.
       if(nActor1.objectID == GameConfig.t_bomba)
       {
    	   if(nActor1.statusID != GameConfig.s_fitil)
    	   {
    		   // Only a moving dynamic body triggers this, while static, kinematic or resting ones
    		   // do not. s_fitil stops repeat queueing.
    		   if(body2.getType() == BodyDef.BodyType.DynamicBody)
    		   if(body2.getLinearVelocity().len() > 0.0f)
    		   {
    	           nActor1.setStatus(GameConfig.s_fitil);
    	
    	           ArrayBodyItem bodyItem = new ArrayBodyItem();
    	           bodyItem.itemBody = body1;
    	           bombaArray.add(bodyItem);
    		   }
    	   }
       }
       
         // This is a separate check, so two bombs can both be queued by one contact.
         if(nActor2.objectID == GameConfig.t_bomba)
         {
        	 if(nActor2.statusID != GameConfig.s_fitil)
        	 {
        		 if(body1.getType() == BodyDef.BodyType.DynamicBody)
        		 if(body1.getLinearVelocity().len() > 0.0f)
        		 {
                    nActor2.setStatus(GameConfig.s_fitil);
                     
                    ArrayBodyItem bodyItem = new ArrayBodyItem();
                    bodyItem.itemBody = body2;
                    bombaArray.add(bodyItem);
                 }
             }        	 
         }
    }

    @Override
    public void endContact(Contact contact) 
    {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) 
    {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) 
    {
    }
}
