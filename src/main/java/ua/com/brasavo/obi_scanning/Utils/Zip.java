package ua.com.brasavo.obi_scanning.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Zip {
  public static boolean unZipFiles(String zipFileName, String outputFolder) {

    File destDir = new File(outputFolder);
    if (!destDir.exists())
    {
      destDir.mkdirs();
    }

    byte[] buffer = new byte[1024];

    try{
      String destPath = new File(outputFolder + File.separator).getCanonicalPath();
      if (!destPath.endsWith(File.separator)) destPath += File.separator;

      //get the zip file content
      FileInputStream fis = new FileInputStream(zipFileName);
      ZipInputStream zis = new ZipInputStream(fis);
      //get the zipped file list entry
      ZipEntry ze = zis.getNextEntry();

      while(ze!=null){

        String fileName = ze.getName();
        File newFile = new File(outputFolder + File.separator + fileName);
        if (!newFile.getCanonicalPath().startsWith(destPath)) {
          zis.close();
          throw new IOException("Entry is outside of the target dir: " + fileName);
        }

        System.out.println("Unzipping to "+newFile.getAbsolutePath());

        //create all non exists folders
        //else you will hit FileNotFoundException for compressed folder
        new File(newFile.getParent()).mkdirs();

        // a folder entry is made as a folder, not written as an empty file
        if (ze.isDirectory()) {
          newFile.mkdirs();
          ze = zis.getNextEntry();
          continue;
        }

        FileOutputStream fos = new FileOutputStream(newFile);

        int len;
        while ((len = zis.read(buffer)) > 0) {
          fos.write(buffer, 0, len);
        }

        fos.close();
        zis.closeEntry();

        ze = zis.getNextEntry();
      }

      zis.closeEntry();
      zis.close();
      fis.close();

      return true;
    }
    catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }
}
