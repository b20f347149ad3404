/*
 * Launch gate that asks the server whether a newer app version exists before opening the main
 * list. CheckUpdate shows the loading panel and fires the request; its callback either shows the
 * update panel, shows the no-connection panel, or calls OpenApp. The update found is stored in a
 * field so the download button can build the file name and link from it. Retry simply reruns
 * CheckUpdate, and ignore calls OpenApp, which replaces this screen with LastEpisodesActivity.
 */
package com.fenririo.maxcinema.Activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenririo.maxcinema.Includes.Models.Update;
import com.fenririo.maxcinema.R;
import com.fenririo.maxcinema.Retrofit.Reponses.UpdateResponse;
import com.fenririo.maxcinema.Retrofit.RetrofitClient;
import com.fenririo.maxcinema.Utils.Helper;
import com.fenririo.maxcinema.Utils.PermissionsHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    ConstraintLayout loadingCL, updateCL, internetCL;
    Button retryBtn, updateBtn;
    TextView ignoreBtn;

    /**
     * Stays null until the callback finds a newer version; the update button checks for null
     * before using it.
     */
    Update update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI INIT
        setContentView(R.layout.activity_main);

        // Views must be bound before CheckUpdate and the click listeners touch them.
        init();

        this.CheckUpdate();

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(update != null){
                    // When the permission check fails, the click does nothing further here.
                    if(PermissionsHandler.checkPermissions(MainActivity.this)){
                        // File name is built from the version name, e.g. version "2.1" gives
                        // "maxcinema_2.1.apk".
                        String filename = "maxcinema_" + update.getVersionName() + ".apk";
                        Helper.Download(MainActivity.this, filename, update.getLink());
                    }
                }else{
                    // Shown when no newer update has been stored, which happens only if the button
                    // is pressed before the check finds one.
                    Toast.makeText(MainActivity.this,
                                    "حدث خطأ ما المرجوا غلق التطبيق و إعادة المحاولة",
                                    Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckUpdate();
            }
        });

        ignoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenApp();
            }
        });

    }

    /**
     * Every call, including retries, resets to the loading panel alone before the request starts.
     */
    private void CheckUpdate(){
        loadingCL.setVisibility(View.VISIBLE);
        internetCL.setVisibility(View.GONE);
        updateCL.setVisibility(View.GONE);

        String token = "YOUR_API_TOKEN";
        RetrofitClient.getInstance()
                .getApi().update(token)
                .enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        loadingCL.setVisibility(View.GONE);

                        // A body with the server's error flag is treated the same as a network
                        // failure: the retry panel is shown.
                        if(response.body() != null && !response.body().isError()){
                            if(updateExist(response.body().getResult())){
                                update = response.body().getResult();
                                updateCL.setVisibility(View.VISIBLE);
                                // Updates that can't be skipped hide the ignore button, leaving
                                // download as the only way forward.
                                if(!response.body().getResult().isCanBeIgnored())
                                    ignoreBtn.setVisibility(View.GONE);
                            }else{
                                OpenApp();
                            }
                        }else{
                            internetCL.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        loadingCL.setVisibility(View.GONE);
                        internetCL.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void OpenApp(){
        Intent intent = new Intent(this, LastEpisodesActivity.class);
        startActivity(intent);
        // Finished so that Back from the main list doesn't return to this gate.
        finish();
    }

    /**
     * Returns true only when the server's version code is strictly greater than the installed one,
     * e.g. 12 over 11 is true and 11 over 11 is false. Any exception, including a null update or a
     * failed package lookup, yields false, so the app opens normally.
     */
    private boolean updateExist(Update newUpdate){
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            if(newUpdate.getVersionCode() > pInfo.versionCode)
                return true;
        } catch (Exception ignored) {
        }
        return false;
    }


    private void init(){
        loadingCL = findViewById(R.id.loadingCL);
        updateCL = findViewById(R.id.updateCL);
        internetCL = findViewById(R.id.internetCL);
        retryBtn = findViewById(R.id.retryBtn);
        updateBtn = findViewById(R.id.updateBtn);
        ignoreBtn = findViewById(R.id.ignoreBtn);
    }

}
