/*
 * Signs a user in by comparing the typed password with the one stored under
 * Users/<username>/password in Firebase. onClick checks the username and reads that path once. On
 * a match it opens postuploader or projectsupload according to the caller's "text" value, passing
 * the username. The static connected helper is shared with SignUp and appdnldslip for the network
 * check, and onTouch clears field error highlights.
 */
package zalvozo.apps.universitystudent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class login extends Activity implements View.OnClickListener,View.OnTouchListener {

    EditText usernm,upswd;  Button signin;

    TextView goSignup;

    String userd,country,city,value,recdata;

    private Firebase mRef;  private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Picks the screen after a successful sign-in: "unilife" or "projects".
        recdata=getIntent().getStringExtra("text");

        goSignup=(TextView)findViewById(R.id.goSignup);
        signin=(Button)findViewById(R.id.signin);
        usernm=(EditText)findViewById(R.id.usernm);
        upswd=(EditText)findViewById(R.id.upswd);
        mProgress=new ProgressDialog(this);
        usernm.setFocusableInTouchMode(true);
        usernm.setOnTouchListener(this);
        upswd.setFocusableInTouchMode(true);
        upswd.setOnTouchListener(this);


        AdView mAdView;

        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();

        mAdView.loadAd(adRequest);

        goSignup.setOnClickListener(this);
        signin.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
       // Opens SignUp with the same "text" value so it can pass it back here after registering.
       if(v==goSignup){
           Intent intent=new Intent(login.this,SignUp.class);
           intent.putExtra("text",recdata);

           startActivity(intent);

           finish();
       }

       else if(v==signin){

           ConnectivityManager cmm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

           // Both network types are checked; either one being connected is enough.
           if (connected(cmm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) || connected(cmm.getNetworkInfo(ConnectivityManager.TYPE_WIFI))) {

           final String  eusernm=usernm.getText().toString();
           final String  epswd=upswd.getText().toString();

           // Empty names and names with reserved characters are rejected before any lookup, so no
           // read is made with an empty name or with characters Firebase keys forbid.
           if(TextUtils.isEmpty(eusernm)){
               usernm.setBackgroundResource(R.drawable.back3);
               Toast.makeText(this,"Please enter a username!",Toast.LENGTH_SHORT).show();}

           else if(eusernm.matches(SignUp.reserved)){

                   usernm.setBackgroundResource(R.drawable.back3);
                   Toast.makeText(this, "User don't exist", Toast.LENGTH_SHORT).show();

           }
           else {

               // Shown while the database read is pending.
               mProgress.setMessage("Processing...");
               mProgress.show();

               String url="https://app-data.example/" + "Users/" +eusernm   + "/password";

               mRef=new Firebase(url);

               // Reads once; getValue returns null when the user node has no password, and the
               // TextUtils.isEmpty branch reports that as a missing user.
               mRef.addListenerForSingleValueEvent(new ValueEventListener() {
                   @Override
                   public void onDataChange(DataSnapshot dataSnapshot) {
                       value=dataSnapshot.getValue(String.class);

                       // epswd comes first in equals, so a null stored value just fails the match.
                       if(epswd.equals(value))
                       {


                           // Routing by the caller's "text": "unilife" goes to postuploader and
                           // "projects" to projectsupload, both receiving the username as
                           // "eusernm".
                           if(recdata.equals("unilife")) {
                               Intent intent = new Intent(login.this, postuploader.class);
                               intent.putExtra("eusernm", eusernm);
                               mProgress.dismiss();
                               startActivity(intent);
                               finish();
                           }


                           else if(recdata.equals("projects")) {
                               Intent intent=new Intent(login.this,projectsupload.class);
                               intent.putExtra("eusernm",eusernm);
                               mProgress.dismiss();
                               startActivity(intent);
                               finish();
                           }

                       }

                     else if(TextUtils.isEmpty(value)) {
                           mProgress.dismiss();
                           usernm.setBackgroundResource(R.drawable.back3);
                           Toast.makeText(login.this, "User don't exist!", Toast.LENGTH_SHORT).show();

                       }
                       else {
                           mProgress.dismiss();
                           upswd.setBackgroundResource(R.drawable.back3);
                           Toast.makeText(login.this,"Incorrect password!",Toast.LENGTH_SHORT).show();}


                   }

                   @Override
                   public void onCancelled(FirebaseError firebaseError) {
                       // Runs when the read is refused or fails; the dialog closes and a retry
                       // message is shown.
                       mProgress.dismiss();
                       Toast.makeText(login.this,"Sign in failed, please try again",Toast.LENGTH_SHORT).show();
                   }
               });
           }

       }
       else {

           Toast.makeText(this, "Please do ON internet to SignIn", Toast.LENGTH_SHORT).show();
       }
    }}

    /**
     * True only for a non-null NetworkInfo whose state is CONNECTED; a network type with no info
     * yields null and counts as offline.
     */
    static boolean connected(NetworkInfo info) {
        return info!=null && info.getState() == NetworkInfo.State.CONNECTED;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching a field resets its highlight to back2; returning false lets the touch reach
        // normal focus handling.
        if(v==usernm)
        usernm.setBackgroundResource(R.drawable.back2);
        if(v==upswd)
        upswd.setBackgroundResource(R.drawable.back2);
        return false;
    }
}
