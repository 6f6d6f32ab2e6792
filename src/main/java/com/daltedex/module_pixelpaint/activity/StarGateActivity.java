/*
 * Shows a diagnostic screen with the channel code and the app version code, each inserted into a
 * localized title format string. The props-unlimited row and its switch are looked up, but the row
 * is hidden as soon as the screen is created.
 */
package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;

public class StarGateActivity extends Activity {
  TextView channelTv;
  
  RelativeLayout mPropsUnlimitedBlock;
  
  Switch mSwitchPropsUnlimited;
  
  TextView versionTv;
  
  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_stargate);
    this.mPropsUnlimitedBlock = (RelativeLayout)findViewById(R.id.line_props_unlimited);
    this.mSwitchPropsUnlimited = (Switch)findViewById(R.id.switch_props_unlimited);
    this.channelTv = (TextView)findViewById(R.id.channel_tv);
    this.versionTv = (TextView)findViewById(R.id.version_tv);
    this.channelTv.setText(String.format(getString(R.string.channel_code_title), new Object[] { PixelPaintExpEntry.getChannelCode() }));
    // The version code comes from the manifest metadata through ManifestMetaInfoUtil and fills the
    // placeholder of the version title resource.
    this.versionTv.setText(String.format(getString(R.string.version_code_title), new Object[] { Integer.valueOf(ManifestMetaInfoUtil.getAppVersionCode(this)) }));
    // The row is hidden on every creation, and no shown code makes it visible again, so the switch
    // stays out of view.
    this.mPropsUnlimitedBlock.setVisibility(View.GONE);
  }
}
