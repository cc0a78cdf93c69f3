/*
 * Lets the signed-in user named by the "eusernm" extra post text into a section. Each post is
 * written to section/user/current-milliseconds, so one user's posts sit side by side under their
 * name. Subclasses pick the section by setting the field in their constructor.
 */
package zalvozo.apps.universitystudent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;

public class postuploader extends Activity implements View.OnClickListener {

    TextView user;  EditText post;  Button upload;

    /**
     * It starts as "unilife". A subclass constructor runs after this initializer and can overwrite
     * it before onCreate or onClick builds any path.
     */
    String eusernm,section="unilife";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postuploader);

        eusernm=getIntent().getStringExtra("eusernm");

        user=(TextView)findViewById(R.id.user);
        post=(EditText)findViewById(R.id.post);
        upload=(Button)findViewById(R.id.upload);

        user.setText(eusernm);
        upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String epost=post.getText().toString();

        if(TextUtils.isEmpty(epost)){
            post.setBackgroundResource(R.drawable.back3);
        }
        else {
            new Firebase("https://app-data.example/" + section + "/" + eusernm + "/" + System.currentTimeMillis()).setValue(epost);

            Toast.makeText(this,"Uploaded!",Toast.LENGTH_SHORT).show();
            post.setText("");
        }
    }
}
