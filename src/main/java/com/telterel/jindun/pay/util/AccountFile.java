/*
 * Turns a reconciliation file received as Base64 text into a file on drive D: by decoding,
 * inflating and writing the bytes. Null or empty content is rejected before any work is done.
 * Encoding and IO failures are printed and swallowed, so callers learn of success only from the
 * console output.
 */
package com.telterel.jindun.pay.util;

import com.unionpay.acp.sdk.SecureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 对账文件解析结果。
 */
public class AccountFile {
	
	/**
	 * 创建对账文件并保存至“D:\”<br>
	 * <br>
	 * <b>其中：</b><br>
	 * <b>文件命名为“商户Id_交易时间.txt”。</b>
	 * 
	 * @param fileName 文件名称，包含后缀名。如为空，则自动生成“商户Id_交易时间.txt”。
	 * @param fileContent 对账文件内容（BASE64编码并压缩）。
	 * @param partnerId 合作商户号。
	 * @param txnTime 交易时间。
	 */
	public static void createAccountFile(String fileName, String fileContent, String partnerId, String txnTime) {
		
		if(fileContent == null || fileContent.equals("")) {
			System.out.println("[生成对账文件失败！文件内容为空！]");
			return;
		}
		
		try {
			// BASE64解密
			byte[] fileByte = SecureUtil.base64Decode(fileContent.getBytes("UTF-8"));
			
			// 解压缩
			fileByte = SecureUtil.inflater(fileByte);
			
			// 定义文件路径
			String filePath = "D:\\";
			
			if(fileName != null && !fileName.equals("")) {
				filePath += fileName;
			} else {
				// With no file name given, partnerId P1 and txnTime T produce the path
				// D:\P1_T.txt.
				filePath += partnerId + "_" + txnTime + ".txt";
			}
			
			// 生成文件
			File file = new File(filePath);
			// Any existing file is removed first, so createNewFile makes a fresh one and the write
			// replaces the old contents.
			if(file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			out.write(fileByte, 0, fileByte.length);
	        out.flush();
	        out.close();
			
			System.out.println("[生成对账文件成功！文件位置 = " + filePath + "]");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
