/*
 * Fetches the leaderboard for one game mode on its own thread and fills a caller-owned scene2d
 * table with it. run sizes the columns and adds an empty header row, then sends a get request
 * through Network. The anonymous listener reads the cleaned response from result, and a delayed
 * Timer task parses the JSON, adds a row per top entry, writes the player's own rank and shows the
 * scroll pane.
 */
package com.syvevel.one.net;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.syvevel.gdx.Log;
import com.syvevel.gdx.lang.LangManager;
import com.syvevel.one.managers.Assets;
import com.syvevel.one.managers.Prefs;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class GetRanking extends Thread
{
	private int mode;
	private Table rankTable;
	private Label yourPositionLabel;
	private Label topLabel;
	private ScrollPane scroll;
	
	public GetRanking(int mode, Table rankTable, Label yourPositionLabel, Label topLabel, ScrollPane scroll)
	{
		this.mode = mode;
		this.rankTable = rankTable;
		this.yourPositionLabel = yourPositionLabel;
		this.topLabel = topLabel;
		this.scroll = scroll;
	}
	
	@Override
	public void run() 
	{
		try
		{
			String phone = Prefs.getPhoneNumber();
			String name = Prefs.getPlayer();		
			// A player without a name of their own (getPlayer gives "" for the default localized
			// name too) is sent the default name with the second half of the current millisecond
			// timestamp appended, so the request carries a name unique to this call; the stored
			// name is not changed.
			if(name.equals(""))
			{
				String timeStamp = "" + System.currentTimeMillis();
				name = LangManager.get("common.PlayerName") + timeStamp.substring(timeStamp.length() / 2);

			}
			
			// Columns are sized from the skin's width of a "0" label: w3 is three digit widths and
			// w1 is what is left after four of them, so padLeft plus the three columns fill the
			// table exactly; with a 480 wide table and a 10 wide digit, w3 = 30 and w1 = 480 - 120
			// = 360.
			float width = rankTable.getWidth();
			Label testLabel = new Label("0", Assets.getSkin());
			float w3 = testLabel.getWidth() * 3;
			float w1 = width - 4 * w3;
			
			// An empty first row fixes the three column widths (position, name, score) before any
			// data rows arrive.
			rankTable.add().align(Align.left).pad(0).padLeft(w3).width(w3);
			rankTable.add().align(Align.left).pad(0).width(w1);
			rankTable.add().align(Align.right).pad(0).width(w3).row();
			
			new Network(new ResponseListener(){
				@Override
				public void handleResult()
				{
					Timer timer = Timer.instance();
					// Parsing and table updates run on the render thread 800 ms after the response
					// arrives.
					timer.scheduleTask(new Timer.Task(){
						@Override
						public void run()
						{
							JSONParser parser = new JSONParser();
							try
							{
								Label.LabelStyle labelStyle = Assets.get(Label.LabelStyle.class);
								JSONObject obj = (JSONObject) parser.parse(result);
								// Only the JSON code field decides success; the HTTP status is not
								// consulted, and any other code shows the no-data label.
								if("OK".equals(obj.get("code")))
								{
									JSONArray array1;
									try
									{
										array1 = (JSONArray) obj.get("data1");
									}
									catch(Exception e) { array1 = new JSONArray(); }
									// A data1 that is not a JSON array falls back to an empty one
									// and shows the no-data label; an absent data1 is null here
									// and ends in the outer catch below.
									if(array1.size() > 0)
									{
										topLabel.setText("TOP " + array1.size());
										for(int i = 0; i < array1.size(); ++i)
										{
											JSONObject entry = (JSONObject) array1.get(i);
											rankTable.add(new Label("" + entry.get("position"), labelStyle)).expand().align(Align.left).pad(0).padLeft(w3).width(w3);
											rankTable.add(new Label("" + entry.get("name"), labelStyle)).expand().align(Align.left).pad(0).width(w1);
											rankTable.add(new Label("" + entry.get("score"), labelStyle)).expand().align(Align.right).pad(0).width(w3);
											rankTable.row();
										}
									}
									else
										rankTable.add(new Label(LangManager.get("dialog.noData"), Assets.getSkin())).align(Align.center);
									JSONArray array2;
									try
									{
										array2 = (JSONArray) obj.get("data2");
									}
									catch(Exception e) { array2 = new JSONArray(); }
									// data2 holds the player's own entry; only its first element
									// is read, giving selfRank1, position, selfRank2 and score
									// joined by spaces.
									if(array2 != null && array2.size() > 0)
									{
										JSONObject self = (JSONObject) array2.get(0);
										StringBuilder text = new StringBuilder();
										text.append(LangManager.get("dialog.selfRank1")).append(" ")
											.append(self.get("position")).append(" ")
											.append(LangManager.get("dialog.selfRank2")).append(" ")
											.append(self.get("score"));
										yourPositionLabel.setText(text.toString());
									}
									else
										yourPositionLabel.setText(LangManager.get("dialog.selfRankNull"));
								}
								else
									rankTable.add(new Label(LangManager.get("dialog.noData"), Assets.getSkin())).align(Align.center);									
							}
							catch(Exception e)
							{
								Log.error(e, this);
								rankTable.add(new Label("Something went wrong :-(", Assets.getSkin())).align(Align.center);
							}
							// Reached after both success and a parse failure, so the pane is shown
							// once the task runs.
							scroll.setVisible(true);
						};
					}, 0.8f);
				}
			}).get(phone, name, mode);
		}
		catch(Exception e)
		{
			Log.error(e, this);
		}
	}
}
