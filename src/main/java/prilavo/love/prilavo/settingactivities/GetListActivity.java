/*
 * Lets the user buy the a_list product: the buy button starts the billing flow, and
 * onPurchasesUpdated records the result. On OK the returned sku is stored under buy in the sp
 * preferences and the state text changes. Any other code only shows the failure text.
 */
package prilavo.love.prilavo.settingactivities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import prilavo.love.prilavo.R;

/**
 * The A-List offer. A purchase goes through billing; sp buy changes only when billing answers OK.
 */
public class GetListActivity extends AppCompatActivity implements BillingClient.PurchasesUpdatedListener {
    /**
     * The product id handed to launchBillingFlow on every tap of buy.
     */
    static final String SKU = "a_list";
    BillingClient billingClient;
    TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_list);
        billingClient = new BillingClient(this);
        state = (TextView) findViewById(R.id.list_state);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingClient.launchBillingFlow(GetListActivity.this, SKU);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, String sku) {
        if (responseCode == BillingClient.OK) {
            // apply writes the preference in the background. The stored value is the sku passed
            // back by billing, not the SKU constant.
            getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("buy", sku).apply();
            state.setText(R.string.label_onAList);
        } else {
            state.setText(R.string.label_purchaseFailed);
        }
    }
}
