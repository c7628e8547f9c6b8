/*
 * Builds a ranking panel for the current grid size and fills it from one HTTP POST sent while the
 * view is being built. createView lays out a bordered table with a header, a scroll pane around
 * rankTable and a label for the player's own rank, then calls sendReq, which posts the player's
 * phone, name, grid size and stored score. The reply comes to handleHttpResponse, which trims it
 * and passes it to handleResult on the render thread. handleResult parses the JSON and adds one
 * row of position, name and score per entry, so the column widths must be computed in createView
 * before sendReq is called.
 */
package com.syvevel.one.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.ixderix.libgdx.scene.Layer;
import com.syvevel.gdx.Log;
import com.syvevel.gdx.lang.LangManager;
import com.syvevel.one.Const;
import com.syvevel.one.managers.Assets;
import com.syvevel.one.managers.Prefs;
import com.syvevel.one.net.Network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The layer is its own HTTP listener, so the reply is stored in fields on the network callback and
 * read later by handleResult.
 */
public class HighscoreContentLayer extends Layer implements Net.HttpResponseListener {
	private Table rankTable, contentTable;
	/**
	 * Trimmed response body, written in handleHttpResponse before handleResult is posted, so the
	 * runnable always sees it.
	 */
	private String result;
	private int statusCode;
	private Label topLabel;

	/**
	 * tablePad is the base margin; every outer offset is a multiple of it.
	 */
	private float characterWidth, tablePad = 5;
	private Label yourPositionLabel;
	private float rankTableCellWidth, rankTableCellPadding, otWidth;

	public HighscoreContentLayer(float width, float height) {
		setWidth(width);
		setHeight(height);

		createView();
	}

	private void createView() {
		Log.trace(" # createView", this);
		
		// Width of one "0" in the skin's default label style, used as the unit for the narrow
		// position and score columns.
		characterWidth = new Label("0", Assets.getSkin()).getWidth();
		// With a layer width of 480: ctWidth = 480 - 40 = 440 and otWidth = 440 - 20 = 420; the
		// table sits 20 in from the lower left and is 40 shorter than the layer.
		float ctWidth = getWidth()-tablePad*8;
		otWidth = ctWidth-tablePad*4;
		
		this.contentTable = new Table(Assets.getSkin());
		this.contentTable.setBackground(Assets.getDrawable("window_border_555_dedede_transp80"));
		this.contentTable.setWidth(ctWidth);
		this.contentTable.setHeight(this.getHeight()-tablePad*8);
		this.contentTable.setPosition(tablePad*4, tablePad*4);
		this.addActor(this.contentTable);
		
		Table headerTable = new Table(Assets.getSkin());
		headerTable.setBackground(Assets.getDrawable("window_border_555_PATCH"));
		
		Image icon = new Image(Assets.getDrawable("rankImage"));
		icon.setWidth(Assets.buttonWidth);
		icon.setHeight(Assets.buttonHeight);
		headerTable.add(icon).width(Assets.buttonWidth).height(Assets.buttonHeight).align(Align.left).pad(tablePad).padRight(icon.getWidth());
		
		this.topLabel = new Label(LangManager.get("dialog.ranking") + " " + Const.GRID_SIZE + "X" + Const.GRID_SIZE, Assets.getSkin());
		headerTable.add(this.topLabel).expand().align(Align.left).pad(tablePad);
		
		contentTable.add(headerTable).expand().align(Align.top).pad(tablePad).width(otWidth).row();
		
		this.rankTable = new Table(Assets.getSkin());
		this.rankTable.setWidth(contentTable.getWidth() - 20);
		ScrollPane scroll = new ScrollPane(rankTable, Assets.get("scrollStyle", ScrollPane.ScrollPaneStyle.class));
		this.contentTable.add(scroll).align(Align.top).width(otWidth-(tablePad*4)).padLeft(tablePad).padRight(tablePad).row();
		
		this.rankTableCellPadding = (characterWidth*3);
		// With rankTable 420 wide and a character width of 10: the padding column is 30, so the
		// name column is 420 - 120 - 20 = 280, leaving room for the two 30-wide columns plus cell
		// padding.
		this.rankTableCellWidth = this.rankTable.getWidth() - (this.rankTableCellPadding*4) - 20;
		
		this.yourPositionLabel = new Label("", Assets.getSkin());
		this.contentTable.add(this.yourPositionLabel).expand().align(Align.bottom).pad(tablePad).row();
		
		sendReq();
	}
	
	private void sendReq() {
		String phone = Prefs.getPhoneNumber();
		String name = Prefs.getPlayer();
		// getPlayer gives "" for the default name too; either is sent as the default name plus a
		// timestamp half.
		if (name.equals("")) { 
			String timeStamp = System.currentTimeMillis() + "";
			// Keeps the second half of the millisecond count, e.g. "1234567890123" (length 13)
			// becomes substring(6) = "7890123".
			timeStamp = timeStamp.substring(timeStamp.length()/2);
			name = LangManager.get("common.PlayerName") + timeStamp;
		}
		
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(Network.URL);
		StringBuilder content = new StringBuilder();
		// Builds a form body such as op=3&phone=...&name=...&mode=4&score=..., where mode is the
		// grid size and score is the stored score for that size.
		content.append("op").append("=").append("3");
		content.append("&");
		content.append("phone").append("=").append(encode(phone));
		content.append("&");
		content.append("name").append("=").append(encode(name));
		content.append("&");
		content.append("mode").append("=").append(Const.GRID_SIZE);
		content.append("&");
		content.append("score").append("=").append(Prefs.getScore(Const.GRID_SIZE));
		httpRequest.setContent(content.toString());
		Gdx.net.sendHttpRequest(httpRequest, this);
	}

	// form values must be URL-encoded so that '&', '=' or '+' keep their meaning
	private String encode(String value) {
		try {
			// A null value becomes the text "null" through String.valueOf before encoding.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	private void handleResult() {
		JSONParser parser = new JSONParser();
		try {
			// A reply that is not a JSON object throws here or at the cast, and the outer catch
			// reports it as a network error row.
			JSONObject ob = (JSONObject) parser.parse(result);
			if ("OK".equals(ob.get("code"))) {

				JSONArray arr2;
				// A data2 of the wrong type falls back to an empty array, which shows the no-rank
				// text instead of failing.
				try {
					arr2 = (JSONArray) ob.get("data2");
				} catch (Exception e) {
					arr2 = new JSONArray();
				}
				if (arr2 != null && arr2.size()>0) {
					JSONObject obj = (JSONObject) arr2.get(0);
					StringBuilder sb = new StringBuilder();
					sb.append(LangManager.get("dialog.selfRank1")).append(" ");
					sb.append(obj.get("position")).append(" ");
					sb.append(LangManager.get("dialog.selfRank2")).append(" ");
					sb.append(obj.get("score"));
					this.yourPositionLabel.setText(sb.toString());
				} else {
					this.yourPositionLabel.setText(LangManager.get("dialog.selfRankNull"));
				}
				
				JSONArray arr;
				try {
					// If data1 cannot be read as an array the method returns, keeping the own-rank
					// text but adding no rows.
					arr = (JSONArray) ob.get("data1");
				} catch (Exception e) {
					return;
				}
				
				Label.LabelStyle labelStyle = Assets.get(Label.LabelStyle.class);
				
				if (arr.size()>0)
					for (int i = 0; i < arr.size(); i++) {
						JSONObject obj = (JSONObject) arr.get(i);
						
						Label positionLabel = new Label(obj.get("position") + "", labelStyle);
						positionLabel.setWrap(true);
						positionLabel.setAlignment(Align.left);
						
						Label nameLabel = new Label(obj.get("name") + "", labelStyle);
						nameLabel.setWrap(true);
						nameLabel.setAlignment(Align.left);
						
						Label scoreLabel = new Label(obj.get("score") + "", labelStyle);
						scoreLabel.setWrap(true);
						scoreLabel.setAlignment(Align.left);
						
						
						
						// Each row is position, name, score; the outer columns share
						// rankTableCellPadding as their width so they line up across rows.
						this.rankTable.add(positionLabel).pad(2).width(rankTableCellPadding);
						this.rankTable.add(nameLabel).pad(2).width(rankTableCellWidth);
						this.rankTable.add(scoreLabel).pad(2).width(rankTableCellPadding);
						this.rankTable.row();
					}
			} 
		} catch (Exception e) {
			// Any failure while parsing or building rows is logged and shown as a single centered
			// error row inside the scroll pane.
			Log.error(e, this);
			this.rankTable.add("Net error - " + e.getLocalizedMessage()).align(Align.center);
		}
	}

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		statusCode = httpResponse.getStatus().getStatusCode();
        // getResultAsString is read here, on the listener thread, before anything is posted.
        result = splitResponse(httpResponse.getResultAsString());
        
        Log.trace(" # Status code - " + statusCode, this);
        Log.trace(" # Result - " + result, this);
        
        // Handled on the render thread, which alone may change the stage.
        Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				handleResult();
			} 		
        });
	}

	@Override
	public void failed(Throwable t) {
		Log.trace(" ### FAILED ### Folowing error:",this);
		Log.error(t, this);
	}

	@Override
	public void cancelled() {
		Log.trace("CANCELED",this);
	}
	
	private String splitResponse(String s) {
		// Keeps only the text before the first '<', e.g. {"code":"OK"}<br> becomes {"code":"OK"};
		// a null body becomes "" and then fails to parse in handleResult.
		if (s == null) s = "";
		else
		if (s.indexOf("<")!=-1) {
			s = s.substring(0, s.indexOf("<"));
		}
		return s;
	}

}
