/*
 * Stores the user's login details and app flags in a private SharedPreferences file named
 * lawyeruser. Each setting has a save method and a get method. The save method writes its key
 * through one editor shared by all of them and commits at once. The get method reads the same key
 * back with a fixed default when nothing was saved. The key string and its type must match between
 * each save and get pair, or reads fall back to the default or throw a ClassCastException.
 */
package com.evromex.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareData {
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;

	public ShareData(Context context){
		// MODE_PRIVATE limits the file to this app; every save below goes through the single
		// editor created from it.
		preferences = context.getSharedPreferences("lawyeruser",Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	/**
	 * 保存、获取手机号
	 * @param phone
	 */
	public void savePhone(String phone){
		editor.putString("phone", phone);
		// commit writes synchronously and returns whether it succeeded; that result is not checked
		// here.
		editor.commit();
	}
	public String getPhone(){
		// Returns null until savePhone has stored a value.
		return preferences.getString("phone", null);
	}
	
	/**
	 * 保存、获取密码
	 * @param password
	 */
	public void savePassword(String password){
		editor.putString("password", password);
		editor.commit();
	}
	public String getPassword(){
		return preferences.getString("password", null);
	}
	
	/**
	 * 是否第一次
	 * @param isFirst
	 */
	public void saveFirst(boolean isFirst){
		editor.putBoolean("first", isFirst);
		editor.commit();
	}
	public boolean getFirst(){
		// Defaults to true, so a fresh install reads as the first run until saveFirst(false) is
		// called.
		return preferences.getBoolean("first", true);
	}
	
	/**
	 * 是否律师
	 * @param isLawyer
	 */
	public void saveIsLawyer(boolean isLawyer){
		editor.putBoolean("isLawyer", isLawyer);
		editor.commit();
	}
	public Boolean getIsLawyer(){
		return preferences.getBoolean("isLawyer", false);
	}
	
	/**
	 * 保存、 获取设置图标
	 * @param seticon
	 */
	public void saveSetIcon(boolean seticon){
		editor.putBoolean("seticon", seticon);
		editor.commit();
	}
	
	public Boolean getSetIcon(){
		return preferences.getBoolean("seticon", false);
	}
	
	/**
	 * 是否编辑个人信息
	 * @param isEdit
	 */
	public void saveIsEdit(Boolean isEdit){
		// isEdit is unboxed by putBoolean, so passing null throws NullPointerException; the same
		// holds for the other Boolean-typed save methods.
		editor.putBoolean("isEdit", isEdit);
		editor.commit();
	}
	
	public Boolean getIsEdit(){
		return preferences.getBoolean("isEdit", false);
	}
	
	/**
	 * 保存、获取登录状态
	 */
	public void saveLoad(Boolean isLoad){
		editor.putBoolean("isLoad", isLoad);
		editor.commit();
	}
	
	public Boolean getLoad(){
		return preferences.getBoolean("isLoad", false);
	}
	
	/**
	 * 免提
	 */
	public void saveTalkOut(Boolean talkOut){
		editor.putBoolean("talkOut", talkOut);
		editor.commit();
	}
	
	public Boolean getTalkOut(){
		// Unlike most flags here, talkOut defaults to true.
		return preferences.getBoolean("talkOut", true);
	}
	
	/**
	 * 保存userId
	 */
	public void saveUserId(int userId){
		editor.putInt("userId", userId);
		editor.commit();
	}
	
	public Integer getUserId(){
		// -1 means no user id has been saved.
		return preferences.getInt("userId", -1);
	}
	
	/**
	 * 保存个人身份
	 */
	public void saveCompany(boolean isCompany){
		editor.putBoolean("isCompany", isCompany);
		editor.commit();
	}
	
	public Boolean getCompany(){
		return preferences.getBoolean("isCompany", false);
	}
	
	
	/**
	 * 保存userName
	 */
	public void saveName(String userName){
		editor.putString("userName", userName);
		editor.commit();
	}
	
	public String getName(){
		return preferences.getString("userName", null);
	}
	
	/**
	 * 保存companyID
	 */
	public void saveCompanyID(String companyID){
		editor.putString("companyID", companyID);
		editor.commit();
	}
	
	public String getCompanyID(){
		return preferences.getString("companyID", null);
	}
	
	/**
	 * 保存工作状态
	 */
	public void saveIsWorking(Boolean isWorking){
		editor.putBoolean("isWorking", isWorking);
		editor.commit();
	}
	
	public Boolean getIsWorking(){
		return preferences.getBoolean("isWorking", false);
	}
	
}
