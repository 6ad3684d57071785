/*
 * Shows modal list pickers built from the dialouge_country layout. One lists RegionModel rows
 * through RegionAdapter, the other lists FuelDetails rows through CountryAdapter. In both, a tap
 * passes the row position, counted in the list given, to the caller's callback and then closes the
 * dialog. The caller must therefore keep that list to turn the position back into an item.
 */
package com.dorvorio.nauticalcalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvorio.nauticalcalculator.adapter.CountryAdapter;
import com.dorvorio.nauticalcalculator.adapter.RegionAdapter;
import com.dorvorio.nauticalcalculator.model.FuelDetails;
import com.dorvorio.nauticalcalculator.view.RegionModel;

import java.util.ArrayList;

public class DialogClass1 {
	public static void dialogRegionList(final Context cntxt,ArrayList<RegionModel> regions,final DialogListInterFace myInterFace){
		
		AlertDialog.Builder b = new AlertDialog.Builder(cntxt);
		View dialogView = LayoutInflater.from(cntxt).inflate(R.layout.dialouge_country, null);
		b.setView(dialogView);
		ListView list=(ListView) dialogView.findViewById(R.id.list);
		RegionAdapter regionAdapter=new RegionAdapter(cntxt, regions);
		list.setAdapter(regionAdapter);
		regionAdapter.notifyDataSetChanged();
		final AlertDialog alertDialog = b.create();
		alertDialog.show();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The callback runs before the dialog closes. Cancel here also fires any cancel
			// listener, and none is set, whereas dialogMarinaList closes with dismiss.
			myInterFace.showPosition(position);
			alertDialog.cancel();
		}
	});
}
				
	
/**
 * Same as dialogRegionList, but for FuelDetails with CountryAdapter, reporting through showMarina.
 */
public static void dialogMarinaList(final Context cntxt,ArrayList<FuelDetails> marinas,final PositionInter myInterFace){
					
					AlertDialog.Builder b = new AlertDialog.Builder(cntxt);
					View dialogView = LayoutInflater.from(cntxt).inflate(R.layout.dialouge_country, null);
					b.setView(dialogView);
					ListView list=(ListView) dialogView.findViewById(R.id.list);
					// The adapter wraps the marinas list, so the reported position is an index
					// into it.
					CountryAdapter marinaAdapter=new CountryAdapter(cntxt, marinas);
					list.setAdapter(marinaAdapter);
					marinaAdapter.notifyDataSetChanged();
					final AlertDialog alertDialog = b.create();
					alertDialog.show();
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Reports the tapped position through PositionInter.showMarina, then
						// dismisses the dialog.
						myInterFace.showMarina(position);
						alertDialog.dismiss();
						
					}
				});
	}
}
