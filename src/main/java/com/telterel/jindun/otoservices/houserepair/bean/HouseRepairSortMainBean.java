/*
 * Describes one node of a category tree: text fields for type name, id, image, content, title and
 * publish date, plus a NextLevel list of child nodes of this same class. The depth of the tree is
 * limited only by the data it holds. Accessors store and return values as given, with no copying
 * or checks.
 */
package com.telterel.jindun.otoservices.houserepair.bean;

import java.util.List;

public class HouseRepairSortMainBean {

			private String TypeName;

			private String Id;
			/**
			 * Both the field and its accessors keep the spelling ImgSamll, so anything that
			 * matches by name must use it exactly.
			 */
			private String ImgSamll;

			private String NewContent;
			private String Title;
			private String NewPublicDate;
			/**
			 * This self-referencing list forms the tree. A leaf may hold null or an empty list, so
			 * code walking the tree must handle both.
			 */
			private List<HouseRepairSortMainBean> NextLevel ;

			public String getTypeName() {
				return TypeName ;
			}
			
			public void setTypeName(String TypeName) {
				this.TypeName = TypeName ;
			}

			public String getId() {
				return Id ;
			}
			
			public void setId(String Id) {
				this.Id = Id ;
			}
			
			public String getImgSamll() {
				return ImgSamll ;
			}
			
			public void setImgSamll(String ImgSamll) {
				this.ImgSamll = ImgSamll ;
			}
			
			public String getNewContent() {
				return NewContent ;
			}
			
			public void setNewContent(String NewContent) {
				this.NewContent = NewContent ;
			}
			
			public String getTitle() {
				return Title ;
			}
			
			public void setTitle(String Title) {
				this.Title = Title ;
			}
			
			public String getNewPublicDate() {
				return NewPublicDate ;
			}
			
			public void setNewPublicDate(String NewPublicDate) {
				this.NewPublicDate = NewPublicDate ;
			}
			
			public List<HouseRepairSortMainBean> getNextLevel() {
				return NextLevel ;
			}
			
			public void setNextLevel(List<HouseRepairSortMainBean> NextLevel) {
				this.NextLevel = NextLevel ;
			}
}
