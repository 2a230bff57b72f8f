/*
 * Main screen of the app: a navigation drawer plus one list of actions that switches between a
 * main, documents and catalogs page. The current page is kept in actionPage and saved across
 * recreation; tapping an item either changes the page and rebuilds the list through
 * prepareMainActions, or opens DocumentActivity or CatalogActivity with a TYPE extra. CSV files
 * reach BeeCSVReader either from a shared text/csv intent or from the file picker; in both cases
 * they are first copied into an import cache. On the first run, default preferences are written
 * before anything reads them.
 */
package ua.com.brasavo.obi_scanning;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import ua.com.brasavo.obi_scanning.Catalogs.Activities.CatalogActivity;
import ua.com.brasavo.obi_scanning.Documents.Activities.DocumentActivity;
import ua.com.brasavo.obi_scanning.Exchange.DataModels.GoodsPost;
import ua.com.brasavo.obi_scanning.Exchange.DataModels.GoodsResponse;
import ua.com.brasavo.obi_scanning.Exchange.ExchangeManager;
import ua.com.brasavo.obi_scanning.Exchange.Interfaces.APICall;
import ua.com.brasavo.obi_scanning.Helper.LocalHelper;
import ua.com.brasavo.obi_scanning.Import.BeeCSVReader;
import ua.com.brasavo.obi_scanning.Manager.BEE;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener
{
	// App Settings
	SharedPreferences  prefs;

	// Storage
	DB dbHelper;

	// GUI
	DrawerLayout drawer;
	/**
	 * Single list reused for every page; prepareMainActions replaces its adapter each time the
	 * page changes.
	 */
	ListView lvActions;
	/**
	 * Back card, hidden on the main page and shown on sub-pages; tapping it returns to the
	 * previous page.
	 */
	CardView cvBack;
	
	// Get application
    BEE bee;
	
	// Actions list
	SimpleAdapter sAdapter;

    public static final String APP_ID = "obi-scanning";
	// CSV import parameters
    public final int ACTIVITY_CHOOSE_FILE = 100;
    /**
     * Launching intent, kept so the permission handler for request code 1000 can read its
     * EXTRA_STREAM later.
     */
    Intent activityIntent=null;
	String selectedFilePath; // path of the picked .csv file
    public static BEE.catalogTypes CATALOG_TYPE;
    /**
     * While this dialog is showing, onBackPressed ignores the back key.
     */
    ProgressDialog pd=null;
	    
    /**
     * Map key linking each action title to the act_Name view in SimpleAdapter.
     */
    final String ATTRIBUTE_NAME = "action_name";
	String actionPage = "main"; // main, documents, catalogs
	
	
	@Override
	protected void onResume() 
	{
		super.onResume();

        prepareMainActions();
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

        // Check application first start
        checkApplicationFirstStart();

		// Read functionality
        BEE.readFunctionality(getApplicationContext());
		
		// Preferences are read only after checkApplicationFirstStart, so on a first run the
		// default app_language is already stored. apply() updates the in-memory values at once.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // Registered so that changing app_language triggers the restart prompt in
	    // onSharedPreferenceChanged.
	    prefs.registerOnSharedPreferenceChangeListener(this);
		LocalHelper.setActivityLocal(this,prefs.getString("app_language","English"));
		setContentView(R.layout.activity_main);

		dbHelper = new DB(this);
        // Created after setContentView; the demo-mode check below reads dbHelper.app_activated.
        bee = new BEE(this);

        // -------------------
        // NAVIGATION DRAWER
        // -------------------

		drawer = findViewById(R.id.dlIMain);
        NavigationView navigationView = findViewById(R.id.nvMain);
        navigationView.bringToFront();
		
		View headerView = navigationView.inflateHeaderView(R.layout.main_navigation_header);
		
		// Set app version on drawer header
		String versionName = "1.0";
		// If the package lookup fails, the header shows v1.0.
		try 
		{
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) 
		{e.printStackTrace();}
		TextView tvVersion = headerView.findViewById(R.id.tvMainVersion);
		tvVersion.setText("v"+versionName);
		TextView tvSite = headerView.findViewById(R.id.tvMainSite);
		tvSite.setText(R.string.product_site);
		TextView tvEmail = headerView.findViewById(R.id.tvMainEmail);
		tvEmail.setText(R.string.product_email);
		
		Toolbar mtoolbar = findViewById(R.id.tbMain);
        mtoolbar.setTitle("");
        setSupportActionBar(mtoolbar);
        
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
            	drawer.open();
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
		
		
		// Demo mode
		if (DB.DEMO_MODE || !dbHelper.app_activated)
		{
		  findViewById(R.id.tvDemoMode).setVisibility(View.VISIBLE);
		}else findViewById(R.id.tvDemoMode).setVisibility(View.GONE);
		
		// View
	    lvActions = findViewById(R.id.lvActions);
		lvActions.setOnItemClickListener(this);
        
        cvBack = findViewById(R.id.cvActionBack);
		cvBack.setOnClickListener(this);
		
	      
	    // Only on the first creation, so a shared file is not imported again when the activity is
	    // recreated, for example after rotation.
	    if (savedInstanceState == null) 
	    {	      	    	

		// Import from other apps
	    activityIntent =  getIntent();
	    String action = activityIntent.getAction();
	    String type = activityIntent.getType();

		// Only ACTION_SEND with type exactly text/csv starts an import; other shares just open the
		// main screen.
		if (Intent.ACTION_SEND.equals(action) && type != null) 
		{
			if ("text/csv".equals(type))
			{
		        Uri sourceUri = activityIntent.getParcelableExtra(Intent.EXTRA_STREAM);
				// The import cache is cleared before copying, and BeeCSVReader reads the cached
				// copy rather than the shared URI.
				PathUtil.clearImportCacheDirectory(getApplicationContext());
				String destDir = "";
				String destintationPath = PathUtil.copyContentFileToCache(getApplicationContext(),
						sourceUri,
						destDir);
				// An empty path from the copy stops the import.
				if (destintationPath.isEmpty()) return;

		        readDataFromCSV(destintationPath);
			}
		}
	    }
	}

	private void readDataFromCSV(String filePath)
	{
		BeeCSVReader csvReader = new BeeCSVReader(
				this,
				this,
				filePath);
		csvReader.importCSVData();
	}

	/**
	 * True when the permission is currently granted; used to check the grant again inside the
	 * permission callback.
	 */
	private boolean isPermissionGranted(String permission_code)
	{
		return  (ActivityCompat.checkSelfPermission(this,permission_code)== PackageManager.PERMISSION_GRANTED);
	}
	
	private  void requestPermission(String permission_code,int requestCode)
	{
		String[] strings = new String[1];
		strings[0] = permission_code;

		ActivityCompat.requestPermissions(this,strings,requestCode);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) 
	{
	  super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	  // Request code 1000 imports the stream from the launching intent. Request code 2000 imports
	  // the path stored in selectedFilePath.
	  switch (requestCode)
	  {
	      case 1000:
	      {
	        if (permissions[0].equals(android.Manifest.permission.READ_EXTERNAL_STORAGE) && requestCode==1000 && isPermissionGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE))
	        {
	        	// Вызвали импорт из csv, разрешение получено, начинаем импорт
	        	Uri csvUri = activityIntent.getParcelableExtra(Intent.EXTRA_STREAM);
	        	String path = "";
	        	
	        	// A content URI is resolved to a file path through PathUtil, and an error is shown
	        	// in a dialog. A file URI gives its path directly; any other scheme leaves the
	        	// path empty, so nothing is imported.
	        	if (csvUri.getScheme().equals("content"))
	        	{
                    try {
                        path = PathUtil.getRealPathFromURI(getApplicationContext(),csvUri);
                    } catch (Exception e) {
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage(e.getMessage())
                                .setNeutralButton(R.string.mrOK, null)
                                .show();
                        return;
                    }
                }
	        	else
                if (csvUri.getScheme().equals("file")) path = csvUri.getPath(); 
	        	      
	        	if (!path.isEmpty()) readDataFromCSV(path);
	        }
	        break;
	      }
	    case 2000:
		{
			if (permissions[0].equals(android.Manifest.permission.READ_EXTERNAL_STORAGE) && requestCode==2000 && isPermissionGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE))
			{
				if (!selectedFilePath.isEmpty()) readDataFromCSV(selectedFilePath);
			}
			break;
		}
	  }
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) 
	{
		super.onSaveInstanceState(savedInstanceState);
		// Only the page name is saved; onRestoreInstanceState puts it back before onResume
		// rebuilds the list for that page.
		savedInstanceState.putString("ACTION_PAGE", actionPage);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to the main page when no saved value exists.
		actionPage = savedInstanceState.getString("ACTION_PAGE","main");
	}
	
	@Override
	public void onClick(View v) 
	{
		if (v.getId()==R.id.cvActionBack)
		{
			actionPage = getPreviousPage();		
			prepareMainActions();				
		}
	}
	

	@SuppressLint("DefaultLocale")
	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) 
	{
		// Handle navigation view item clicks here.
	    int id = item.getItemId();

	    if (id == R.id.nav_downloadFromFile) 
	    {   	
	    	drawer.closeDrawer(GravityCompat.START);
	    	
	    	importFromFile();
	    	return true;

		} else if (id == R.id.nav_DataBaseExchange)
		{

			// Get connection settings
			Map<String, String> connSettings = ExchangeManager.getConnectionSettings(getApplicationContext());
			String connString = ExchangeManager.getConnectionString(connSettings);

			// API ---------------------------------------

			Retrofit retrofit = ExchangeManager.getClient(connString);
			// When no client can be built from the connection string, the item is not handled.
			if (retrofit == null) return false;

			APICall service = retrofit.create(APICall.class);
			String authToken = ExchangeManager.getAuthToken(connSettings);

			// Fixed service path passed to the API call together with the auth token.
			String apiURI = "bee-scan_unf/hs/beescan";

			// [Test 1] GetGoods
			GoodsPost post = new GoodsPost(1);
			// GoodsPost(1) is sent as the request body of this call.
			Call<GoodsResponse> callGoods = service.getProducts(authToken, apiURI, post);

			// The call runs asynchronously; Retrofit's Android callbacks run on the main thread,
			// so the toasts can be shown directly.
			callGoods.enqueue(new Callback<GoodsResponse>()
			{
				@Override
				public void onResponse(Call<GoodsResponse> call, Response<GoodsResponse> response)
				{
					// Only a non-200 status is reported, as the request URL, the code and the
					// message; a 200 response shows nothing.
					if (response.code()!=200)
					{
						String strError = call.request().url().toString() + ": ("+response.code()+") " + response.message();
						Toast.makeText(MainActivity.this,strError,Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Call<GoodsResponse> call, Throwable t)
				{
					// Network or conversion failures show the request URL followed by the
					// exception message.
					Toast.makeText(MainActivity.this,call.request().url().toString() + ": " + t.getMessage(),Toast.LENGTH_SHORT).show();
				}
			});

					   // -------------------------------------------
			return true;
		} else if (id == R.id.nav_contactUs) {

		    drawer.closeDrawer(GravityCompat.START);

	    	Intent intent = new Intent(Intent.ACTION_SENDTO);
	    	// The mailto address and a subject of app name plus version, for example "AppName
	    	// (1.11.2)", are filled in for the user's mail app.
	    	intent.setData(Uri.parse("mailto:"+getResources().getString(R.string.product_email))); 
	    	String versionName = "1.0";
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionName = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	    	intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString( R.string.app_name)+" ("+versionName+")" );			    	
	    	 // Starts the mail app only if one can handle ACTION_SENDTO; otherwise nothing
	    	 // happens.
	    	 if (intent.resolveActivity(getPackageManager()) != null) {
	    	        startActivity(intent);
	    	 }

		} else if (id == R.id.nav_settings) {

			drawer.closeDrawer(GravityCompat.START);
				
			Intent intent = new Intent(this,SettingsActivity.class);
			startActivity(intent);
			return true;
			
		} else if (id == R.id.nav_about) 
		{
			drawer.closeDrawer(GravityCompat.START);
			Intent intent = new Intent(this,AboutActivity.class);
			startActivity(intent);
			return true;
		}
	    return false;
	}
	
	@Override
	public void onBackPressed() 
	{
	  // Back is ignored while a progress dialog is showing.
	  if (pd!=null && pd.isShowing()) return;	
		
      // On a sub-page, back returns to the main list; only on the main page does it leave the
      // activity.
      if (!actionPage.equals("main"))
      {
			actionPage = getPreviousPage();		
			prepareMainActions();	
      }else
        super.onBackPressed();		
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		// Only a language change needs a restart, because the locale is applied once in onCreate
		// before the layout is inflated.
		if (key.equals("app_language"))
		{
			try
			{
	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	         builder.setTitle(R.string.app_name);
	         builder.setMessage(R.string.need_to_restart);
	         builder.setPositiveButton("OK", null);
	         AlertDialog alert = builder.create();
	         alert.show();
			} catch (WindowManager.BadTokenException e)
			{
				e.printStackTrace();
			}
		}		
	}

	class ActionsBinder implements SimpleAdapter.ViewBinder
	{
		  @SuppressLint("UseCompatLoadingForDrawables")
		  @Override
		public boolean setViewValue(View view, Object data, String text) 
		  {
			// Sets the row title, then returns false so SimpleAdapter still applies its own
			// binding to the view.
			TextView tvName = view.findViewById(R.id.act_Name);   
			tvName.setText(text);
			CardView item = (CardView) tvName.getParent();

			return false;
		  }
	}
	
	
	private void prepareMainActions()
	{
		// Clears any checked state left from the previous page. Setting the choice mode to none is
		// posted, so it runs after the list has been laid out.
		lvActions.clearChoices();
		for (int x=0;x<lvActions.getCount();x++)
		{
			lvActions.setItemChecked(x, false);
		}
		lvActions.post(new Runnable() 
		{
            public void run() 
            {
            	lvActions.setChoiceMode(ListView.CHOICE_MODE_NONE);
            }
        });
		
		String[] acts = new String[0];	
		
		// An unknown page name leaves acts empty, so the list shows no rows.
		if (actionPage.equals("main")) acts = getResources().getStringArray(R.array.actions_main);
		else if (actionPage.equals("documents")) acts = getResources().getStringArray(R.array.actions_documents);
		else if (actionPage.equals("catalogs")) acts = getResources().getStringArray(R.array.actions_catalogs);
				
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(acts.length);
		Map<String, Object> m;
        		
		for (int i = 0; i < acts.length; i++) 
		{
			m = new HashMap<String, Object>();
			// Titles are shown in upper case; onItemClick compares against the original strings
			// from the same array.
			m.put(ATTRIBUTE_NAME, acts[i].toUpperCase() );
			data.add(m);
		}
        
		String[] from = { ATTRIBUTE_NAME };
        int[] to = { R.id.act_Name};
        sAdapter = new SimpleAdapter(this, data, R.layout.action_item, from, to);
        lvActions.setAdapter(sAdapter);
        // The back card is shown only on sub-pages.
        if (actionPage.equals("main")) cvBack.setVisibility(View.GONE);
				else cvBack.setVisibility(View.VISIBLE);
        // FOCUS
        lvActions.requestFocus();
        // Focus and selection move to the first row, so the list can be used with hardware keys.
        lvActions.setSelection(0);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
        if (actionPage.equals("main")) 
        {
        	// position indexes the same array that prepareMainActions used to build the rows, so
        	// acts[position] is the tapped title; for example, tapping the action_documents title
        	// switches to the documents page.
        	String[] acts = getResources().getStringArray(R.array.actions_main);
    		if (acts[position].equals(getString(R.string.action_documents)))
    		{
    			actionPage = "documents";
    			prepareMainActions();  
    		}
    		else if (acts[position].equals(getString(R.string.action_catalogs)))
    		{
    			actionPage = "catalogs";
    			prepareMainActions();  
    		}
        }else
        if (actionPage.equals("documents"))
        {
        	String[] acts = getResources().getStringArray(R.array.actions_documents);
    		if (acts[position].equals(getString(R.string.action_doc_inventory)))
    		{
    		  Intent intent = new Intent(this,DocumentActivity.class);	
    		  // The document type is passed as the TYPE extra for DocumentActivity to read.
    		  intent.putExtra("TYPE", BEE.docTypes.INVENTORY);
    		  startActivity(intent);
    		}
    		else if (acts[position].equals(getString(R.string.action_doc_incoming)))
    		{
	    		  Intent intent = new Intent(this,DocumentActivity.class);	
	    		  intent.putExtra("TYPE", BEE.docTypes.INCOMING);
	    		  startActivity(intent);
    		}
    		else if (acts[position].equals(getString(R.string.action_doc_shipment)))
    		{
    			Intent intent = new Intent(this,DocumentActivity.class);
    			intent.putExtra("TYPE", BEE.docTypes.SHIPMENT);
    			startActivity(intent);
    		}
        }else
        if (actionPage.equals("catalogs"))
        {
        	String[] acts = getResources().getStringArray(R.array.actions_catalogs);
    		if (acts[position].equals(getString(R.string.action_cat_goods)))
    		{
    		  Intent intent = new Intent(this,CatalogActivity.class);	
    		  // The catalog type is passed as the TYPE extra for CatalogActivity to read.
    		  intent.putExtra("TYPE", BEE.catalogTypes.GOODS);
    		  startActivity(intent);
    		}
    		else if (acts[position].equals(getString(R.string.action_cat_warehouses)))
    		{
	    		  Intent intent = new Intent(this,CatalogActivity.class);	
	    		  intent.putExtra("TYPE", BEE.catalogTypes.WAREHOUSES);
	    		  startActivity(intent);
    		}    			
    		else if (acts[position].equals(getString(R.string.action_cat_barcodes)))
    		{
    			  Intent intent = new Intent(this,CatalogActivity.class);	
     	    	  intent.putExtra("TYPE", BEE.catalogTypes.BARCODES);
     	    	  startActivity(intent);
    		}
        }
       
       // Clears the tap's checked state and refreshes the list so no row stays highlighted after
       // returning.
       lvActions.clearChoices();
	   sAdapter.notifyDataSetChanged();
	   lvActions.requestLayout();	   
	   lvActions.clearFocus();
	}
		
	private String getPreviousPage()
	{    	
		// Every branch returns main, so back from any sub-page leads to the main list.
		if (actionPage.equals("documents") ) return "main";
		else
		if (actionPage.equals("catalogs") ) return "main";
		
		return "main";
	}
	
	private void setFirstAppSettings()
	{
    	SharedPreferences.Editor  editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
	    // The app language is chosen from the device locale for en, uk and ru only; for any other
	    // locale app_language stays unset and readers fall back to English.
	    String appLang = Locale.getDefault().getLanguage();
	    
	    if (appLang.equals("en")) editor.putString("app_language", getString(R.string.lang_en));
	    else if (appLang.equals("uk")) editor.putString("app_language", getString(R.string.lang_uk));
	    else if (appLang.equals("ru")) editor.putString("app_language", getString(R.string.lang_ru));
		
	    // Default CSV import settings: semicolon separator and a header row.
	    editor.putString("csv_separator",";");
	    editor.putBoolean("csv_headers_row", true);
	    editor.putString("device_model", "UROVO");
        // Default scanner broadcast action and the extra key that holds the barcode text.
        editor.putString("scanner_intent_action_code", "android.intent.ACTION_DECODE_DATA");
        editor.putString("scanner_intent_action_extra", "barcode_string");
        
        editor.putBoolean("use_characteristics", true);

        editor.putBoolean("exchange_use_security",false);
        // Exchange defaults: port 80 without security.
        editor.putString("exchange_port","80");

	    editor.apply();
	}
	
	private void checkApplicationFirstStart()
	{
	    // The first-run flag lives in this activity's private preferences, separate from the
	    // default preferences it fills in.
	    SharedPreferences preferences = getPreferences(MODE_PRIVATE);
	    boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
	    
	    if (isFirstRun == true) 
	    	setFirstAppSettings();
		  
	    // Cleared on every start, so the defaults are written only once per install or data wipe.
	    preferences.edit().putBoolean("isFirstRun", false).apply();
	}

	public void importFromFile()
	{
		// The picker accepts any MIME type; the chosen file goes through the cache copy and CSV
		// import in the launcher callback below.
		Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
		chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
		chooseFile.putExtra("type", ACTIVITY_CHOOSE_FILE);
		chooseFile.setType("*/*");
		Intent intent = Intent.createChooser(chooseFile, "Choose a file");
		choseCSVFileActivityResultLauncher.launch(intent);
	}

	/**
	 * Registered as a field initializer, so it exists before the activity is started, as
	 * registerForActivityResult requires.
	 */
	ActivityResultLauncher<Intent> choseCSVFileActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult result) {
					// A cancelled or failed pick does nothing.
					if (result.getResultCode() !=RESULT_OK) return;

						Uri sourceUri = result.getData().getData();
						// The same steps as a shared file: clear the import cache, copy the file
						// into it, and import from the copy only if a path was returned.
						PathUtil.clearImportCacheDirectory(getApplicationContext());
						String destDir = "";
						String destintationPath = PathUtil.copyContentFileToCache(getApplicationContext(),
								sourceUri,
								destDir);
						if (destintationPath.isEmpty()) return;
						readDataFromCSV(destintationPath);
				}
			});
}
