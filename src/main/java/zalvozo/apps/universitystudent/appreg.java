/*
 * Records a name under a new ID, then hands over to the slip screen. Both the ID and the section
 * from the incoming "text" extra travel on, so the slip reads back the very path just written. If
 * that extra is absent, string concatenation puts "null" into the path as a segment.
 */
package zalvozo.apps.universitystudent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.firebase.client.Firebase;

public class appreg extends Activity implements View.OnClickListener {

    EditText name;  Button register;

    String recdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appreg);

        recdata=getIntent().getStringExtra("text");

        name=(EditText)findViewById(R.id.name);
        register=(Button)findViewById(R.id.register);

        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String ename=name.getText().toString();

        // An empty name only gets the back3 background: nothing is written and the screen stays
        // open.
        if(TextUtils.isEmpty(ename)){
            name.setBackgroundResource(R.drawable.back3);
        }
        else {
            // The ID is the current epoch time in milliseconds, written as decimal digits.
            String id=String.valueOf(System.currentTimeMillis());

            new Firebase("https://app-data.example/" + recdata + "/" + id + "/name").setValue(ename);

            Intent intent=new Intent(appreg.this,appslip.class);
            intent.putExtra("iddat",id);
            intent.putExtra("text",recdata);
            startActivity(intent);
            // finish removes the form, so Back from the slip does not return to it.
            finish();
        }
    }
}
