/*
 * An activity that lets the user take a photo or pick a JPEG, then sends that image to
 * AcCropperPhoto for a square 150x150 crop written to tempPo. It returns RESULT_OK with the path
 * in the "path" extra. A tap on an option starts the camera or the picker; onActivityResult turns
 * the returned URI into a file path, starts the crop, and finishes once the crop result comes
 * back. A cancel at any step, or a path that cannot be resolved, finishes without setting a
 * result. Activity animations are turned off both on start and on finish.
 */
package fenmevia.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import fenmevia.cropview.AcCropperPhoto;
import fenmevia.cropview.PhotoPath;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.util.MyUtil;

public class AcGetImage extends BaseActivity{

	/**
	 * Menu labels, passed through MyUtil.TranslateChar before they are shown.
	 */
	private static final String[] portraits = {"拍照","从相册获取"};
	/**
	 * File the camera writes the full photo to; the camera result is read from here, not from the
	 * returned intent.
	 */
	private Uri tempUri = Uri.fromFile(new File(Config.PORTAIT_FILE_NAME + "g"));
	/**
	 * Crop output path inside the directory that onCreate creates.
	 */
	private String tempPo = Environment.getExternalStorageDirectory().getPath()
			+ "/fenmevia/temp.jpg";
	
	/**
	 * 获取和裁剪图片的请求码
	 */
	private final int SELECT_CAMERA = 3;
	/**
	 * Request codes that tell onActivityResult which of the three steps is returning.
	 */
	private final int CROP_IMAGE = 4;
	private final int SELECT_IMAGE = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_get_image);
		// A tap outside the menu closes the activity with no result.
		findViewById(R.id.ll_background).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final LinearLayout ll_main = (LinearLayout) findViewById(R.id.ll_main);
		TextView text1 = (TextView) findViewById(R.id.text1);
		TextView text2 = (TextView) findViewById(R.id.text2);
		
		ll_main.setVisibility(View.VISIBLE);
		text1.setText(MyUtil.TranslateChar(portraits[0], this));
		text2.setText(MyUtil.TranslateChar(portraits[1], this));
		
		text1.setOnClickListener(new View.OnClickListener() { //点击按钮拍照
			
			@Override
			public void onClick(View v) {
				// The menu is hidden while the outside app is open, so it does not show again on
				// return.
				ll_main.setVisibility(View.GONE);
				Intent takePictureFromCaremIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE, null);
				takePictureFromCaremIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						tempUri);
				startActivityForResult(takePictureFromCaremIntent,
						SELECT_CAMERA);
			}
		});
		
		text2.setOnClickListener(new View.OnClickListener() { //从相册获取图片
			
			@Override
			public void onClick(View v) {
				ll_main.setVisibility(View.GONE);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
				intent.addCategory(Intent.CATEGORY_OPENABLE); 
				// Only JPEG images are offered.
				intent.setType("image/jpeg");
				startActivityForResult(intent, SELECT_IMAGE);
			}
		});
		
		try {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/fenmevia");
			if (!dir.exists()) {
				// mkdir creates only the last level, and a failure here is ignored.
				dir.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 返回一个图片的位置
	 */
	private String getRealPathFromURI(Uri contentUri) {
		// Reads the file path from the DATA column of the first row. It returns null when there is
		// no row or when anything throws, such as a failed query.
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(contentUri, proj, null, null, null);
			if (cursor.moveToFirst()) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				res = cursor.getString(column_index);
			}
			cursor.close();
		} catch (Exception e) {

		}
		return res;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){ 
		   super.onActivityResult(requestCode, resultCode, data);
		   if(requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {     
		    final Uri uri = data.getData();
		    try { 
		      String picturePath = "";
		      //获取图片的路径
		      if(Build.VERSION.SDK_INT >= 19){   
		          picturePath = PhotoPath.getPath(this, uri);
		      }else{
		    	  try {
		    		  picturePath = getRealPathFromURI(uri);
		    		  if (picturePath == null || "".equals(picturePath)) {
		    			  picturePath = PhotoPath.getPath(this, uri);
		    		  }
		    	  }catch (Exception e){ //忽略异常
		    		  
		    	  }
		      }
		     
		      if (picturePath != null && !"".equals(picturePath)) {
		    	
		    	  System.out.println("图片的路径和名字––>" + picturePath);
		    	  Intent intent = new Intent(AcGetImage.this,AcCropperPhoto.class);
		    	  intent.putExtra("tempPath", picturePath); //原始图片的路径
		    	  // Crop settings: 1:1 aspect, 150x150 output, no bitmap in the result, and the
		    	  // output written to tempPo.
		    	  intent.putExtra("crop", "true");
		    	  intent.putExtra("aspectX", 1);
		    	  intent.putExtra("aspectY", 1);
		    	  intent.putExtra("outputX", 150);
		    	  intent.putExtra("outputY", 150);
		    	  intent.putExtra("return-data", false);
		    	  intent.putExtra("outputPath",tempPo);
		    	  startActivityForResult(intent, CROP_IMAGE);
		      } else {
		    	  // An image with no resolvable path ends the activity without a result.
		    	  finish();
		      }
		      
		    } catch (Exception e) {
		    	e.printStackTrace();
		    } 
		   }else if(requestCode == SELECT_CAMERA && resultCode == RESULT_OK){ //用相机拍摄一张照片
			   Intent intent = new Intent(AcGetImage.this,AcCropperPhoto.class);
			   intent.setDataAndType(tempUri, "image/*");
			   String picturePath = "";
			   //获取图片的路径
			   if(Build.VERSION.SDK_INT >= 19){   
			          picturePath = PhotoPath.getPath(this, tempUri);
			   }else{
				   try {
					   picturePath = getRealPathFromURI(tempUri);
					   if (picturePath == null || "".equals(picturePath)) {
						   picturePath = PhotoPath.getPath(this, tempUri);
					   }
				   }catch (Exception e){ //忽略异常
					   
				   }
			    }
			   
			   if (picturePath != null && !"".equals(picturePath)){
				   intent.putExtra("tempPath", picturePath);
				   intent.putExtra("crop", "true");
		    	   intent.putExtra("aspectX", 1);
		    	   intent.putExtra("aspectY", 1);
		    	   intent.putExtra("outputX", 150);
		    	   intent.putExtra("outputY", 150);
		    	   intent.putExtra("return-data", false);
		    	   intent.putExtra("outputPath",tempPo);
		    	   startActivityForResult(intent, CROP_IMAGE);
			   } else {
				   finish();
			   }
		   }else if(requestCode == CROP_IMAGE && resultCode == RESULT_OK){//裁剪图片成功后
			   System.out.println("=======" + tempPo);
			   // The path is added to this activity's own launch intent, which is returned as the
			   // result.
			   getIntent().putExtra("path", tempPo);
			   setResult(RESULT_OK, getIntent());
			   finish();
		   }else if ((requestCode == CROP_IMAGE || requestCode == SELECT_CAMERA ||
				   requestCode == SELECT_IMAGE) && resultCode != RESULT_OK) { //取消按键
			   finish();
		   }
	  
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Zero animations make the activity appear and close without a transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

}
