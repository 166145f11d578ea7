/*
 * Shows the app's landing screen, whose enter button hands off to ChoosePic, and replaces the back
 * action with a cross-promotion dialog. The dialog's grid is filled from three arrays read by the
 * same index: titles and icons go to ImageGridAdapter, and a tapped position picks the package
 * from menuPackages to open in the store. The dialog also lets the user leave the activity, stay
 * on it, or open this app's own store page.
 */
package com.briritec.beardmaneditor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.briritec.beardmaneditor.R;
import com.briritec.beardmaneditor.adapter.ImageGridAdapter;
import com.briritec.beardmaneditor.util.PrefsHelper;

public class MainMenu extends BaseAdActivity implements View.OnClickListener{

	ImageButton enterButton;
	String storedText;
	/**
	 * Read by position together with menuIcons and menuPackages, so adding, removing or reordering
	 * an entry means changing all three arrays at the same index.
	 */
	String[] menuTitles = {
            "Live Mobile Location tracker",
            "Wedding Photo Frame HD(BLUR)",
            "Men beard photo editor",
            "Live Mobile Address Tracker",
            "Live Mobile Number Tracker",
            "Expenses Manager",
            "Caller Announcer",
            "Name photo on Birthday Cake",
            "Rolling Balls- Game "
    };
    int[] menuIcons = {
            R.drawable.snake,
            R.drawable.findcaller,
            R.drawable.indian,
            R.drawable.driving,
            R.drawable.blurapp,
            R.drawable.calc,
            R.drawable.caller,
            R.drawable.route,
            R.drawable.ringtone};
    String[] menuPackages = {
            "com.briritec.livelocationtracker",
            "com.briritec.weddingframes",
            "com.briritec.beardmaneditor",
            "com.briritec.currentlocation",
            "com.briritec.currentmobiletrackerlocation",
            "com.expenses.trackdailyexpenses",
            "com.briritec.callernametextannouncer",
            "com.briritec.birthdaynameoncakemaker",
            "com.briritec.movingballs"
    };


	@Override
	public void onBackPressed(){

		// super is not called, so back alone never closes this screen; only the dialog's exit
		// button finishes it.
		showCrossPromoDialog();
	}

	@Override
	public void onDestroy(){

		super.onDestroy();
		// Both counters go back to zero every time this activity is destroyed.
		PrefsHelper.saveInt(MainMenu.this, "countsaveclick", 0);
		PrefsHelper.saveInt(MainMenu.this, "countfinishclick", 0);

	}
	private void bindEnterButton(){

		enterButton = (ImageButton)findViewById(R.id.imgbtnEnter);
		enterButton.setOnClickListener(this);
	}
	public void showCrossPromoDialog(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.cross_promo);

		GridView dialog_grid = (GridView) dialog.findViewById(R.id.grid);
		ImageGridAdapter adapter = new ImageGridAdapter(MainMenu.this, menuTitles, menuIcons);
		dialog_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes menuPackages directly, so the grid's order must match this
				// array's order.
				openStoreListing(menuPackages[position]);

			}

		});
		dialog_grid.setAdapter(adapter);

		Button exit_btn = (Button)dialog.findViewById(R.id.exitBtn);
		exit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MainMenu.this.finish();
			}
		});

		Button cancel_btn = (Button)dialog.findViewById(R.id.cancelBtn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		Button rateme = (Button)dialog.findViewById(R.id.rateme);
		rateme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getPackageName gives this app's own id, so the rate button opens this app's
				// listing rather than one from menuPackages.
				openStoreListing(getPackageName());
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	// Opens the store page, falling back to the web page when no market app handles the link
	public void openStoreListing(String packagename) {
		// The catch takes any Exception, so any failure of the market intent, not only a missing
		// handler, leads to the web URL; the second startActivity has no catch of its own.
		try {
			String url = "market://details?id=" + packagename;
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			String url = "https://play.google.com/store/apps/details?id=" + packagename;
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} 
	}
	@Override
	public void onClick(View view) {

		switch(view.getId()){
		case R.id.imgbtnEnter:

			this.openActivity(ChoosePic.class);
			// finish drops the menu from the back stack, so back from ChoosePic does not return
			// here.
			finish();

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		// Runs after setContentView, so the view with this id already exists in the inflated
		// layout.
		initAdContainer(R.id.rootViewGroup);
		// The button is looked up only after the layout is set; findViewById before setContentView
		// would return null.
		bindEnterButton();

		storedText = "";



	}

}
