/*
 * Shows the registration slip for one ID. It builds the store path from the "iddat" and "text"
 * extras in the same shape appreg writes, then fills the slip text from the name found there.
 */
package zalvozo.apps.universitystudent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class appslip extends Activity {

    TextView slip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appslip);

        Intent intent=getIntent();

        // It is final because the anonymous listener below reads it.
        final String iddat=intent.getStringExtra("iddat");
        String recdata=intent.getStringExtra("text");

        slip=(TextView)findViewById(R.id.slip);

        new Firebase("https://app-data.example/" + recdata + "/" + iddat + "/name").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An absent path yields null, which TextUtils.isEmpty treats like an empty string.
                // So an unknown ID such as 42 shows "No registration for ID 42", while a stored
                // name gives two lines: the ID, then the name.
                String value=dataSnapshot.getValue(String.class);

                if(TextUtils.isEmpty(value))
                    slip.setText("No registration for ID " + iddat);
                else
                    slip.setText("ID: " + iddat + "\nName: " + value);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }
}
