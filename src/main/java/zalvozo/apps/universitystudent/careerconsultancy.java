/*
 * Fragment with one button that opens an email chooser pre-filled with a fixed recipient, the
 * subject "Career Consultancy" and a prompt asking for the user's details.
 */
package zalvozo.apps.universitystudent;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

/**
 * A simple {@link Fragment} subclass.
 */
public class careerconsultancy extends Fragment implements View.OnClickListener {

    private static final String TAG="Startup";

    private Button startnow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.careerconsultancy,container,false);

        startnow=(Button)view.findViewById(R.id.startnow);

        startnow.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        Intent email=new Intent(Intent.ACTION_SEND);
        String mailaddress="support@mail.example";
        String mailtext="Enter your details,we 'll review and 'll contact you...";

        // The message/rfc822 type limits the chooser to apps that handle email.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL,new String[]{mailaddress});
        email.putExtra(Intent.EXTRA_SUBJECT,"Career Consultancy");
        email.putExtra(Intent.EXTRA_TEXT,mailtext);

        // createChooser asks the user to pick an app; if none can take the intent, the catch shows
        // a toast instead of crashing.
        try {
            startActivity(Intent.createChooser(email,"Please select email to submit your proposal"));
        }
        catch (ActivityNotFoundException e){
            Toast.makeText(v.getContext(),"Your device don't support to send email!",Toast.LENGTH_SHORT).show();
        }

    }
}
