/*
 * Submits a score for a game mode on its own thread through Network.set, with a base
 * ResponseListener that only logs the reply.
 */
package com.syvevel.one.net;

import com.syvevel.gdx.Log;
import com.syvevel.gdx.lang.LangManager;
import com.syvevel.one.managers.Prefs;

public class SaveScore extends Thread
{
	private int score;
	private int mode;
	
	public SaveScore(int score, int mode)
	{
		this.score = score;
		this.mode = mode;
	}
	
	@Override
	public void run() 
	{
		try
		{
			String phone = Prefs.getPhoneNumber();
			String name = Prefs.getPlayer();
			// A default or empty name becomes the second half of the current millisecond count and
			// is saved, so later submissions reuse it.
			if(name.equals(LangManager.get("common.PlayerName")) || name.equals(""))
			{
				String timeStamp = "" + System.currentTimeMillis();
				name = timeStamp.substring(timeStamp.length() / 2);
				Prefs.setPlayer(name);				
			}
			Network network = new Network(new ResponseListener());
			network.set(phone, name, mode, score);
		}
		catch(Exception e)
		{
			Log.error(e, this);
		}
	}
}
