/*
 * Takes one entered value and hands it to appslip when a network is up. The signin button passes
 * the text of upswd as the "iddat" extra, forwards the caller's "text" value and then closes this
 * screen. The goSignup link opens appreg instead.
 */
package zalvozo.apps.universitystudent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class appdnldslip extends Activity implements  View.OnClickListener {

    EditText usernm,upswd;  Button signin;

    TextView goSignup;

    String userd,country,city,value,recdata;

    private Firebase mRef;  private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appdnldslip);

        // "text" extra from the caller, forwarded unchanged to whichever screen opens next.
        recdata=getIntent().getStringExtra("text");

        goSignup=(TextView)findViewById(R.id.goSignup);
        signin=(Button)findViewById(R.id.signin);
        upswd=(EditText)findViewById(R.id.upswd);
        mProgress=new ProgressDialog(this);
        upswd.setFocusableInTouchMode(true);


        AdView mAdView;

        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();

        mAdView.loadAd(adRequest);

        goSignup.setOnClickListener(this);
        signin.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if(v==goSignup){
            Intent intent=new Intent(appdnldslip.this,appreg.class);
            intent.putExtra("text",recdata);
            startActivity(intent);
            finish();
        }
       else if(v==signin){

            // The entered text is passed as typed, an empty string included, with no trim or
            // check.
            String id=upswd.getText().toString();
            ConnectivityManager cmm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

            // Uses login.connected, so it proceeds only when mobile or Wi-Fi reports CONNECTED.
            if (login.connected(cmm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) || login.connected(cmm.getNetworkInfo(ConnectivityManager.TYPE_WIFI))) {


                Intent intent=new Intent(appdnldslip.this,appslip.class);

                intent.putExtra("iddat",id);
                intent.putExtra("text",recdata);

                startActivity(intent);

                // finish removes this screen from the back stack, so Back from appslip does not
                // return here.
                finish();

            }
            else {

                Toast.makeText(this, "Please do ON internet to SignIn", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
