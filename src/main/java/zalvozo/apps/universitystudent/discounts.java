/*
 * Fragment whose t1 text opens appdnldslip, passing "RegisteredStudents" as the "text" extra.
 */
package zalvozo.apps.universitystudent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A simple {@link Fragment} subclass.
 */
public class discounts extends Fragment implements View.OnClickListener {

    private static final String TAG="Student Discounts";

    TextView t1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.discounts,container,false);

        t1=(TextView)view.findViewById(R.id.t1);

        t1.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
            // This "text" value travels through appdnldslip to the next screen unchanged.
            String eventname="RegisteredStudents";
            Intent intent = new Intent(getContext(),appdnldslip.class);

            intent.putExtra("text",eventname);

            startActivity(intent);

    }
}
