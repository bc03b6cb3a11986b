/*
 * Saves one product to the cloud on an IntentService worker thread, handling intents one at a
 * time. Before starting it, the caller sets the static Type and pick and passes the text fields as
 * extras. onHandleIntent fills a ProductInfo object, uploads any picture not yet stored, adds the
 * store, saves synchronously and reports the outcome on EventBus under the tag refreshList.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.bean.ImageFile;
import cn.com.belrotor.zhimerchant.utils.ImageUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.socks.library.KLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Creates or updates one ProductInfo record off the main thread, uploading any new pictures, then
 * asks the product list to reload, or tells it that the save failed.
 */
public class SaveProductService extends IntentService {
    private static final String TAG = "SaveProductService";
    private String name,describe,item,price,objectId,specs;
    /**
     * Pictures to attach, set by the caller before the service starts; an entry that already holds
     * an AVFile is reused and the others are uploaded.
     */
    public static List<ImageFile> pick;
    private List<AVFile> files=new ArrayList<>();
    private AVObject avObject;
    public static  final  int NEWPRODUCT=1;
    public static  final int CHANGEPRODUCT=0;
    /**
     * Selects between creating a record (NEWPRODUCT) and updating the one named by the objectId
     * extra (any other value).
     */
    public static int Type;//1为新商品 0为对已有商品修改
    public SaveProductService() {
        super("SaveProductService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        name=intent.getStringExtra("name");
        describe=intent.getStringExtra("describe");
        item=intent.getStringExtra("item");
        price=intent.getStringExtra("price");
        objectId=intent.getStringExtra("objectId");
        specs=intent.getStringExtra("specs");
        // Instance fields outlive one intent, so the file list is reset to hold only this save's
        // pictures.
        files=new ArrayList<>();
        KLog.e("咋回事");
        if (Type==NEWPRODUCT) {
            avObject=    AVObject.create("ProductInfo");

        }else {
           // createWithoutData refers to the existing record, so the save below updates it instead
           // of adding one.
           avObject=AVObject.createWithoutData("ProductInfo",objectId);
        }
        avObject.put("name",name);
        avObject.put("item",item);
        // The price extra must parse as a number; a null or non-numeric value throws here, and
        // nothing is posted.
        avObject.put("price",Double.parseDouble(price));
        avObject.put("describe",describe);
        avObject.put("specs",specs);
        if (pick!=null&&pick.size()>0){
            for(ImageFile path:pick){
                AVFile file=null;
                if (path.getFile()==null) {
                    try {
                        KLog.d("开始上传图片");
                        // The picture is decoded through ImageUtils with 700 and 900 as arguments,
                        // written out by saveFile and uploaded with the decoded bitmap's width and
                        // height as metadata.
                        Bitmap decodedBitmap = ImageUtils.decodeSampledBitmapFromResource(path.getPath(), 700, 900);//先缩略图
                        file = AVFile.withFile(path.getPath(), ImageUtils.saveFile(decodedBitmap));
                        file.addMetaData("width", decodedBitmap.getWidth());
                        file.addMetaData("height", decodedBitmap.getHeight());
                        file.save();
                        KLog.e(file.toString());
                    } catch (IOException e) {
                        KLog.e(e);
                        // A picture that fails to upload fails the save: nothing is saved, and
                        // the list is told.
                        EventBus.getDefault().post(false,"refreshList");
                        return;
                    } catch (AVException e) {
                        KLog.e(e);
                        EventBus.getDefault().post(false,"refreshList");
                        return;
                    }
                }else {
                    file= path.getFile();

                }
                files.add(file);
            }
            // The list keeps pick's order; picture is not put at all when pick is null or empty.
            avObject.put("picture",files);
        }
        avObject.put("belongStore", App.getApplication().getStoreInfo());


        try {
            // save blocks until the server answers, which the service's worker thread allows.
            avObject.save();
        } catch (AVException e) {
            e.printStackTrace();
            KLog.e(e);
            EventBus.getDefault().post(false,"refreshList");
            return;
        }
        // Posted once saved, so the list reloads; a failure posts false above.
        EventBus.getDefault().post(true,"refreshList");
    }


}
