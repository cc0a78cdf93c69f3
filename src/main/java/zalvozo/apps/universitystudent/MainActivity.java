/*
 * Opens the login screen from either of two buttons, passing which one was pressed as the "text"
 * extra so later screens know which section to work in.
 */
package zalvozo.apps.universitystudent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity implements View.OnClickListener {

    Button unilife,projects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        unilife=(Button)findViewById(R.id.unilife);
        projects=(Button)findViewById(R.id.projects);

        unilife.setOnClickListener(this);
        projects.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(MainActivity.this,login.class);
        // Any view other than the unilife button, including projects, yields "projects".
        intent.putExtra("text",v==unilife ? "unilife" : "projects");
        startActivity(intent);
    }
}
