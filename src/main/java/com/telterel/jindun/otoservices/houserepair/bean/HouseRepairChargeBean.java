/*
 * Holds one charge entry as plain strings plus a NextLevel list of child entries of the nested
 * NextLevelBean2 type, which repeats the same text fields and adds positon. There is no logic
 * beyond getters and setters: each value, the list included, is stored and returned exactly as
 * given, so callers that read the list share the same reference.
 */
package com.telterel.jindun.otoservices.houserepair.bean;

import java.util.List;

public class HouseRepairChargeBean {
	private String title;
	private String material;
	private String working_hours ;
	private String service_standards ;
	private String autoid ;
	/**
	 * The getter and setter pass this list reference straight through, so null stays null and no
	 * copy is made.
	 */
	private List<NextLevelBean2> NextLevel;

	public String getTitle() {
		return title ;
	}
	
	public void setTitle(String title) {
		this.title = title ;
	}
	
	public String getMaterial() {
		return material ;
	}
	
	public void setMaterial(String material) {
		this.material = material ;
	}
	
	/**
	 * Accessor names drop the underscore, so bean introspection sees this property as workinghours
	 * rather than working_hours.
	 */
	public String getWorkinghours() {
		return working_hours ;
	}
	
	public void setWorkinghours(String working_hours) {
		this.working_hours = working_hours ;
	}
	
	
	/**
	 * As with working hours, introspection sees servicestandards here, not the field name
	 * service_standards.
	 */
	public String getServicestandards() {
		return service_standards ;
	}
	
	public void setServicestandards(String service_standards) {
		this.service_standards = service_standards ;
	}


	public String getAutoid() {
		return autoid ;
	}
	
	public void setAutoid(String autoid) {
		this.autoid = autoid ;
	}
	
	public List<NextLevelBean2> getNextLevel() {
		return NextLevel ;
	}
	
	public void setNextLevel(List<NextLevelBean2> NextLevel) {
		this.NextLevel = NextLevel ;
	}

	/**
	 * This is a non-static inner class, so each instance is bound to an enclosing
	 * HouseRepairChargeBean. Code outside this class creates one with outer.new NextLevelBean2(),
	 * which needs an existing parent object.
	 */
	public class NextLevelBean2 {
		private String title;
		private String material;
		private String working_hours ;
		private String service_standards ;
		private String autoid ;
		/**
		 * This is the only field the child entry has that the parent entry lacks.
		 */
		private String positon ;

		public String getTitle() {
			return title ;
		}
		
		public void setTitle(String title) {
			this.title = title ;
		}
		
		public String getMaterial() {
			return material ;
		}
		
		public void setMaterial(String material) {
			this.material = material ;
		}
		
		public String getWorkinghours() {
			return working_hours ;
		}
		
		public void setWorkinghours(String working_hours) {
			this.working_hours = working_hours ;
		}
		
		
		public String getServicestandards() {
			return service_standards ;
		}
		
		public void setServicestandards(String service_standards) {
			this.service_standards = service_standards ;
		}


		public String getAutoid() {
			return autoid ;
		}
		
		public void setAutoid(String autoid) {
			this.autoid = autoid ;
		}
		
		public String getPositon() {
			return positon ;
		}
		
		public void setPositon(String positon) {
			this.positon = positon ;
		}
	}

}
