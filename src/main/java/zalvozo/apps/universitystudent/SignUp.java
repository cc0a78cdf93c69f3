/*
 * Collects a new user's profile, checks each field and registers the account. On the register
 * button, onClick reads the form and looks up any stored password for the chosen username. It then
 * marks every field with a valid or invalid background and, when all pass, calls startReg.
 * startReg uploads the picked picture to storage, and only after that upload succeeds does it
 * write the profile fields under the user's node and open login. The date picker listener, spinner
 * callback, gender handler and gallery result fill the values this check reads.
 */
package zalvozo.apps.universitystudent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.Calendar;

public class SignUp extends Activity implements View.OnClickListener , AdapterView.OnItemSelectedListener , View.OnTouchListener {

    /**
     * Id passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int dialog_id=0;

    /**
     * Regex matching any string that contains at least one of . # $ [ ] or /, characters a
     * Firebase Realtime Database key cannot hold; "john.doe" matches, "john_doe" does not. login
     * uses it too.
     */
    static final String reserved=".*[.#$\\[\\]/].*";

    /**
     * Request code that ties the gallery pick started from the image button to its result in
     * onActivityResult.
     */
    private static final int GALLERY_REQUEST=1;


    TextView error;

    EditText password,contact,city,username;
    Button register,birthday;

    String user,pass;

    Spinner countryspinner;

    /**
     * country, gend and birth are filled by the spinner, gender and date callbacks and stay null
     * until those run; cont and cit are read from the text fields on register.
     */
    String cont,cit,country,gend,birth;

    private Firebase mRef,mUsersRef;

    private StorageReference mStorage;

    /**
     * Stored password read for the entered username; a non-null value means the name is taken.
     */
    String value=null;

    TextView goSignup;

    RadioButton genderbtn;RadioGroup gndr;

    Uri imageUri;

    /**
     * Picture chosen in the gallery; registration does not proceed while it is null.
     */
    private Uri mImageUri = null;

    private ProgressDialog mProgress;

    /**
     * recdata is the "text" extra received from the caller and handed on to login.
     */
    String img,recdata;

    private ImageButton uploadimg;

    /**
     * Date shown when the picker opens; onCreate loads today with a zero-based month, as
     * DatePickerDialog expects.
     */
    int yearx, mnthx, dayx;

    /**
     * Keeps the picked date and writes it to birth and to the birthday button's label, which the
     * register check then reads.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener(){
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
            yearx = year;
            // DatePicker months start at zero, so March arrives as 2; picking 5 March 2001 gives
            // birth "5/3/2001".
            mnthx = monthOfYear+1;
            dayx = dayOfMonth;

            birth= dayx + "/" + mnthx + "/" + yearx;
            birthday.setText(birth);
        }
    };


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

         // Root of Firebase Storage; startReg puts pictures under msg_images.
         mStorage= FirebaseStorage.getInstance().getReference();
         mProgress=new ProgressDialog(this);


         countryspinner=(Spinner)findViewById(R.id.countryspinner);

        // Fills the spinner from the country string array; the entry "City" is treated as no
        // country chosen when register is checked.
        ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(this,
                R.array.country,android.R.layout.simple_spinner_item);

        countryspinner.setAdapter(adapter);

        countryspinner.setOnItemSelectedListener(this);

        username= (EditText) findViewById(R.id.username);

        username.setFocusableInTouchMode(true);

        username.requestFocus();


        // The picker opens on today's date until the user picks one.
        Calendar cal=Calendar.getInstance();
        yearx=cal.get(Calendar.YEAR);
        mnthx=cal.get(Calendar.MONTH);
        dayx=cal.get(Calendar.DAY_OF_MONTH);

        birthday=(Button)findViewById(R.id.birthday);

        birthday.setOnClickListener(this);

        gndr=(RadioGroup)findViewById(R.id.gndr);


        // Kept only to pass back to login, which uses it to choose the screen after sign-in.
        recdata=getIntent().getStringExtra("text");

        // Parent node of all user profiles; startReg writes under the child named by the username.
        mUsersRef=new Firebase("https://app-data.example/" + "Users");

        register = (Button) findViewById(R.id.register);

        contact= (EditText) findViewById(R.id.contact);
        city= (EditText) findViewById(R.id.city);
        password= (EditText) findViewById(R.id.password);
        goSignup= (TextView) findViewById(R.id.goSignup);
        goSignup.setOnClickListener(this);
        register.setOnClickListener(this);
        password.setFocusableInTouchMode(true);
        contact.setFocusableInTouchMode(true);


        city.setFocusableInTouchMode(true);

        error=(TextView)findViewById(R.id.error);

        AdView mAdView;

        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();

        mAdView.loadAd(adRequest);


        // Touching a field clears its error highlight, see onTouch.
        username.setOnTouchListener(this);
        password.setOnTouchListener(this);
        contact.setOnTouchListener(this);
        city.setOnTouchListener(this);

        uploadimg=(ImageButton)findViewById(R.id.uploadimg);

        uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mProgress.setMessage("Processing...");
                mProgress.show();
                uploadimg.setBackgroundResource(R.drawable.back4);
                Intent galleryIntent=new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent,GALLERY_REQUEST);
                mProgress.dismiss();

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Link back to login, forwarding the caller's "text" value.
        if(v==goSignup){
            Intent intent=new Intent(this,login.class);
            intent.putExtra("text",recdata);
            startActivity(intent);
            finish();
        }

       else if(v==birthday){
            birthday.setBackgroundResource(R.drawable.back2);
            // showDialog calls onCreateDialog with this id to build the picker.
            showDialog(dialog_id);
        }

       else if(v==register){

           ConnectivityManager cmm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

           // Registration runs only when the mobile or Wi-Fi network reports connected.
           if (login.connected(cmm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) || login.connected(cmm.getNetworkInfo(ConnectivityManager.TYPE_WIFI))) {

           cit=city.getText().toString().trim();

           user=username.getText().toString().trim();
           cont=contact.getText().toString().trim();
          pass=password.getText().toString().trim();


           // Reads Users/<username>/password once; onDataChange stores the result in value, null
           // when no such user exists.
           String url="https://app-data.example/" + "Users/" +user   + "/password";

           mRef=new Firebase(url);


           mRef.addListenerForSingleValueEvent(new ValueEventListener() {
               @Override
               public void onDataChange(DataSnapshot dataSnapshot) {
                   value=dataSnapshot.getValue(String.class);

               }

               @Override
               public void onCancelled(FirebaseError firebaseError) {
               }
           });

           // The checks below set back3 on a field that is empty or invalid and back2 on one that
           // is filled, so every submit repaints the whole form; the spinner and image use back5
           // for missing, and gender clears to backempty.
           if(user.matches(reserved)){
               username.setBackgroundResource(R.drawable.back3);
               Toast.makeText(this,"Username can't contain . # $ [ ] or /",Toast.LENGTH_SHORT).show();
           }
           if(TextUtils.isEmpty(cit))
           city.setBackgroundResource(R.drawable.back3);
           if(!TextUtils.isEmpty(cit))
               city.setBackgroundResource(R.drawable.back2);
           if(TextUtils.isEmpty(user))
           username.setBackgroundResource(R.drawable.back3);
           if(!TextUtils.isEmpty(user)&&!user.matches(reserved))
               username.setBackgroundResource(R.drawable.back2);
           if(TextUtils.isEmpty(pass))
           password.setBackgroundResource(R.drawable.back3);
           if(!TextUtils.isEmpty(pass))
               password.setBackgroundResource(R.drawable.back2);

           if(TextUtils.isEmpty(cont))
           contact.setBackgroundResource(R.drawable.back3);
           if(!TextUtils.isEmpty(cont))
               contact.setBackgroundResource(R.drawable.back2);
           if(country.equals("City"))
               countryspinner.setBackgroundResource(R.drawable.back5);
           if(!country.equals("City"))
               countryspinner.setBackgroundResource(R.drawable.back4);
           if(TextUtils.isEmpty(birth))
               birthday.setBackgroundResource(R.drawable.back3);
           if(!TextUtils.isEmpty(birth))
               birthday.setBackgroundResource(R.drawable.back2);
           if(TextUtils.isEmpty(gend))
           gndr.setBackgroundResource(R.drawable.back3);
           if(!TextUtils.isEmpty(gend))
               gndr.setBackgroundResource(R.drawable.backempty);

           if(mImageUri==null)
               uploadimg.setBackgroundResource(R.drawable.back5);

           // Registration proceeds only when every input is present, the username has no reserved
           // character and the country is not "City".
           if(!TextUtils.isEmpty(birth) && (mImageUri!=null )  &&!user.matches(reserved) &&!TextUtils.isEmpty(gend)&&!TextUtils.isEmpty(cit)
                   &&!TextUtils.isEmpty(user)&&!TextUtils.isEmpty(pass)&&!TextUtils.isEmpty(cont)&&!country.equals("City")) {

               // A stored password under this name means the account exists, so the name is
               // flagged and nothing is written.
               if(value!=null){

                   username.setBackgroundResource(R.drawable.back3);
                       error.setText("Username already exist!");

               }
               else if(value==null){
                   // The dialog stays up until startReg's upload callback dismisses it.
                   mProgress.setMessage("Processing...");
                   mProgress.show();
                   startReg();
               }
            }
               }

           else {

               Toast.makeText(this, "Please do ON internet to SignUp", Toast.LENGTH_SHORT).show();
           }
       }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called with a gender radio button; stores the checked button's label as gend and clears the
     * group's error highlight.
     */
    public void genderclick(View v){
        gndr.setBackgroundResource(R.drawable.backempty);
        int radiobtnid=gndr.getCheckedRadioButtonId();
        genderbtn=(RadioButton)findViewById(radiobtnid);
        gend=genderbtn.getText().toString();
    }

    /**
     * Builds the date picker for dialog_id from the current yearx, mnthx and dayx, and returns
     * null for any other id.
     */
    protected Dialog onCreateDialog(int id){
        if(id==dialog_id)
            return new DatePickerDialog(this, datePickerListener, yearx, mnthx, dayx);
        return null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        countryspinner.setBackgroundResource(R.drawable.back4);
        // simple_spinner_item rows are TextViews, so the row's text is the chosen country name.
        TextView myText= (TextView) view;
        country=myText.getText().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(v==username)
        username.setBackgroundResource(R.drawable.back2);
        if(v==password)
        password.setBackgroundResource(R.drawable.back2);
        if(v==contact)
        contact.setBackgroundResource(R.drawable.back2);
        if(v==city)
        city.setBackgroundResource(R.drawable.back2);
        // Returning false leaves the touch unconsumed, so the field still gets focus and cursor
        // handling.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode,resultCode,data);

        // A cancelled pick or another request code leaves the previous picture in place.
        if(requestCode==GALLERY_REQUEST && resultCode==RESULT_OK){
             mImageUri=data.getData();
             uploadimg.setImageURI(mImageUri);
        }
    }
    /**
     * Relies on user, mImageUri and the form values that onClick has already read and checked.
     */
    public void startReg(){


        final Firebase myRef=mUsersRef.child(user);

        // The picture is stored under msg_images, named by the last path segment of the picked
        // URI.
        StorageReference filepath=mStorage.child("msg_images").child(mImageUri.getLastPathSegment());
        // The profile is written only from this success callback, so no fields are written unless
        // the upload succeeds.
        filepath.putFile(mImageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The download URL becomes the picture field stored with the profile.
                Uri downloadUrl = taskSnapshot.getDownloadUrl();
                img=downloadUrl.toString();
                // Each setValue writes one child of Users/<username>; together they hold eight
                // profile fields, password included.
                myRef.child("username").setValue(user);
                myRef.child("contact").setValue(cont);
                myRef.child("gender").setValue(gend);
                myRef.child("birthday").setValue(birth);
                myRef.child("city").setValue(cit);
                myRef.child("country").setValue(country);
                myRef.child("password").setValue(pass);
                myRef.child("picture").setValue(img);

                    // Returns to login with the same "text" value so its post-sign-in routing
                    // still applies.
                    Intent intent=new Intent(SignUp.this,login.class);
                         intent.putExtra("text",recdata);
                          startActivity(intent);

                mProgress.dismiss();
                finish();
            }
        });

    }


}
