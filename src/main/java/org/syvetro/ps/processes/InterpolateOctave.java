package org.syvetro.ps.processes;

import dk.ange.octave.OctaveEngine;
import dk.ange.octave.OctaveEngineFactory;
import dk.ange.octave.type.OctaveDouble;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.syvetro.ps.data.DataDescription;
import org.syvetro.ps.data.Metadata;
import org.syvetro.ps.data.ProcessInputs;
import org.syvetro.ps.data.ProcessOutputs;
import org.syvetro.ps.data.SingleOutput;
import org.syvetro.ps.process.AbstractProcess;
import org.syvetro.ps.process.ProcessException;

/**
 * Exposes an Octave interpolation as a process: it parses observations and prediction locations
 * given as JSON or CSV, runs build_emulator and returns mean and standard deviation strings. Every
 * input and output is a String.
 */
public class InterpolateOctave extends AbstractProcess{

	@Override
	public List<String> getInputIdentifiers() {
		return Arrays.asList("Format", "Observations","PredictionLocations");
	}

	@Override
	public List<String> getOutputIdentifiers() {
		return Arrays.asList("Output", "Mean_Predictions", "Standard_Deviation_Predictions");
	}

	@Override
	public DataDescription getInputDataDescription(String identifier) {
		//all are strings
		return new DataDescription(String.class);
	}

	@Override
	public DataDescription getOutputDataDescription(String identifier) {
		return new DataDescription(String.class);
	}

	@Override
	public List<Metadata> getInputMetadata(String identifier) {
		Metadata md;
		if(identifier.equals("Observations")){
			md = new Metadata("description", "Observation Values");
		}
		else if(identifier.equals("PredictionLocations")){
			md = new Metadata("description", "Prediction Locations");
		}
		else{
			// Any identifier other than Observations or PredictionLocations gets the Format
			// description, including unknown ones.
			md = new Metadata("description", "Format in which input "+
		"should be given. It could be CSV or JSON");
		}
		return Arrays.asList(md);
	}

	@Override
	public List<Metadata> getOutputMetadata(String identifier) {
		Metadata md;
		if(identifier.equals("Output")){
			md = new Metadata("description", "Status of the execution");
		}
		else if(identifier.equals("Mean_Predictions")){
			md = new Metadata("description", "Mean value for each target value at each prediction location");
		}
		else{
			md = new Metadata("description", "Standard deviation for each target value at each prediction location");
		}
		return Arrays.asList(md);
	}
	
	/**
	 * Writes the mean predictions to a string
	 */
	public String meanPredictions(outcome r, int npred, int nvalues){
		String temp = "";
		OctaveDouble mpred = r.mpred;
		// OctaveDouble.get takes 1-based indices, so both loops run from 1 to the count inclusive.
		for(int i=1; i<=npred; i++){
			for(int j=1; j<=nvalues; j++){
				temp += mpred.get(i,j);
				temp += '\t';
			}
			temp += '*';
		}
		return temp;
	}

	/**
	 * Writes the standard deviation predictions to a string
	 */
	public String standardDeviationPredictions(outcome r, int npred, int nvalues){
		String temp = "";
		OctaveDouble spred = r.spred;
		for(int i=1; i<=npred; i++){
			for(int j=1; j<=nvalues; j++){
				temp += spred.get(i,j);
				temp += '\t';
			}
			temp += '*';
		}
		return temp;
	}

	/**
	 * Octave commands. Set path, load data and call the function build_emulator
	 */
	public outcome octaveCommands(double[] coord, double[] values, double[] predictions, int nobs, int ndim, int nvalues, int npred){
		OctaveEngine octave = new OctaveEngineFactory().getScriptEngine();
		try{
			outcome res = new outcome();

			//cd to the folder having the build_emulator function
			octave.eval("cd " + System.getProperty("gpmlab.dir", "/home/jdoe/gpmlab-octave"));
			//set Octave path
			octave.eval("setpath");
		
			//load coordinates and the observations
			//store the coordinates and values to the octave variable xtrn and ytrn
			OctaveDouble xtrn = new OctaveDouble(coord, new int[]{nobs, ndim});
			octave.put("xtrn", xtrn);
			OctaveDouble ytrn = new OctaveDouble(values, new int[]{nobs, nvalues});
			octave.put("ytrn", ytrn);
			OctaveDouble xpred = new OctaveDouble(predictions, new int[]{npred, ndim});
			octave.put("xpred", xpred);
			//carry out interpolation
			octave.eval("[mpred,spred] = build_emulator(xtrn,ytrn,xpred)");
			//Get mean and standard deviation predictions as the results of the octave script
			OctaveDouble mpred = octave.get("mpred");
			OctaveDouble spred = octave.get("spred");
			System.out.println("Executed all octave commands");
			res.mpred = mpred;
			res.spred = spred;
		
			return res;
		} finally {
			octave.close();
		}
		
	}
	@Override
	public ProcessOutputs run(ProcessInputs inputs) throws ProcessException {
		String data = inputs.get("Observations").getAsSingleInput().getObjectAs(String.class);
		String pred = inputs.get("PredictionLocations").getAsSingleInput().getObjectAs(String.class);
		String format = inputs.get("Format").getAsSingleInput().getObjectAs(String.class);
		//Number of observations
		int nobs=0;
		//Dimension of the coordinates
		int ndim=0;
		//Number of target values
		int nvalues=0;
		//Number of prediction locations
		int npred=0;
		//Dimension of the prediction coordinates
		int npred_dim=0;
		//result is a final string declaring whether the execution was successful or not
		String result = null;
		//observations
		double[] observ = null;
		//values at the observations
		double[] values = null;
		//prediction locations
		double[] predictions=null;
		// Starts empty so that the outcome fields are null when Octave is never called.
		outcome r=new outcome();
		String mean_predictions = null;
		String std_dev_predictions = null;
		
		//Carry out operation only if observations and prediction locations are specified
		if (data.length()!=0 && pred.length()!=0){
			//delimit is a string differentiating between observation locations and values
			//eg. 23,45@6.1,5.4
			String delimit = "@";

			//JSON type
			if (format.equals("JSON")){
				JSONParser parser = new JSONParser();
				try{
					//parse observations and prediction locations
					Object obj = parser.parse(data);
					JSONObject jsonObject = (JSONObject) obj; 
					JSONArray obs = (JSONArray)jsonObject.get("Observations");
					obj = parser.parse(pred);
					jsonObject = (JSONObject) obj; 
					JSONArray pred_loc = (JSONArray)jsonObject.get("PredictionLocations");
					//number of elements in each json array
					nobs = obs.size();
					npred = pred_loc.size();

					// An empty JSON array would make the flattened arrays length 0 and leave
					// nothing to size dimensions from, so it is rejected here.
					if (nobs == 0 || npred == 0){
						result = "Either Observation or prediction location is empty";
					}	
					else{
						//find dimension of location coordinates / observations
						JSONObject t = (JSONObject) obs.get(0);
						Object o = t.get("location");
						String s = o.toString();
						String[] t1 = s.split(","); 
						ndim = t1.length;
						//find number of target variables
						o = t.get("value");
						s = o.toString();
						String[] t2 = s.split(","); 
						nvalues = t2.length;
						//prediction coordinates
						t = (JSONObject) pred_loc.get(0);
						o = t.get("location");
						s = o.toString();
						String[] p1 = s.split(","); 
						npred_dim = p1.length;

						//dimensions of the observation locations and the prediction locations
						//should be same
						if (npred_dim != ndim){
							result = "Dimensions of prediction locations and observation locations should be same";
						}
						else {
							//error check complete
							//dimensions of the various arrays is n_obs * n_dimension
							observ = new double[nobs*ndim];
							values = new double[nobs*nvalues];
							predictions = new double[npred*ndim];
							//obs_locations contain the location coordinates of all observations
							Iterator<JSONObject> iterator = obs.iterator();
							int i=0;
							while (iterator.hasNext()) {
								JSONObject temp = iterator.next();
								Object ob = temp.get("location");
								s = ob.toString();
								//t1 will contain values seperated by a comma from location 
								t1 = s.split(","); 
								// Column-major placement: component k of observation i goes to
								// index i + k*nobs. With 2 observations "1,2" and "3,4", observ
								// becomes [1,3,2,4], which is the 2x2 matrix with rows (1,2) and
								// (3,4).
								int j =i;
								//store the values seperately in the double array
								//so that observ[0] will contain the first value from Location 1 and observ[1] will contain the first value from Location 2
								for (String entry: t1){
									// Extra components beyond the first entry's count would index
									// past the array, so they are dropped by this bound.
									if (j < nobs*ndim){
										observ[j]= Double.valueOf(entry.trim());
										j=j+nobs;
									}
								}
								//store the values of the variables measured at the observations. Similar to the way those of locations are stored
								ob = temp.get("value");
								s = ob.toString();
								t2 = s.split(","); 
								j =i;
								for (String entry: t2){
									if (j < nobs*nvalues){
										values[j]= Double.valueOf(entry.trim());
										j=j+nobs;
									}
								}
								i++;
							}
							//store the prediction locations in the same way using a loop
							//predictions[0] will contain the first value from location 1 and predictions[1] will contain the first value from location 2 and so on
							iterator = pred_loc.iterator();
							i=0;
							while (iterator.hasNext()) {
								JSONObject temp = iterator.next();
								Object ob = temp.get("location");
								s = ob.toString();
								p1 = s.split(","); 
								// Same column-major rule with stride npred: component k of
								// location i goes to i + k*npred.
								int j =i;
								for (String entry: p1){
									if (j < npred*ndim){
										predictions[j]= Double.valueOf(entry.trim());
										j=j+npred;
									}
								}
								i++;
							}
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
					result = "Observations and PredictionLocations should be valid JSON";
				}

				//octave commands, only if no input error was found
				if (result == null){
					r = octaveCommands(observ, values, predictions, nobs, ndim, nvalues, npred);
					//Get StandardDeviationPredictions and MeanPredictions
					mean_predictions = meanPredictions(r, npred, nvalues);
					std_dev_predictions = standardDeviationPredictions(r, npred, nvalues);
					result = "Execution is done!!!";
				}

			}

			//If format is CSV
			else if (format.equals("CSV")){
				//number of observations
				String[] dataArray = data.split(";");
				// A string with no ';' still counts as one observation, because split always
				// returns at least one element.
				nobs=dataArray.length;
				System.out.println("Total number of observations is " +nobs);
				//number of prediction locations
				String[] pred_dataArray= pred.split(";");
				npred = pred_dataArray.length;
				System.out.println("Total number of prediction locations is "+npred);
				String[] temp;

				//delimit is a string differentiating between observation locations and values
				//eg. 23,45@6.1,5.4
				temp=dataArray[0].split(delimit);
				// Only the first observation is checked here, since it fixes ndim and nvalues. The
				// loop below checks each observation again.
				if(temp.length!=2)
					result = "Observations are not in the correct format";

				else{					
					//n_dim = number of dimensions for each location
					String[] t1 = temp[0].split(","); ndim = t1.length;
					//t2 will contain the number of values for one observation
					String[] t2 = temp[1].split(",");nvalues = t2.length;
					//number of dimensions in the prediction locations
					String[] p1 = pred_dataArray[0].split(","); npred_dim = p1.length; 
					//dimensions of observation and the prediction loations should be same
					if (npred_dim != ndim)
						result = "Dimensions of prediction locations and observation locations should be same";
					else{
						//error check complete
						observ = new double[nobs*ndim];
						values = new double[nobs*nvalues];
						predictions = new double[npred*ndim];
						for (int i=0;i<nobs;i++){

							temp=dataArray[i].split(delimit);
							// A malformed later observation stops filling, and the non-null result
							// below prevents the Octave call.
							if(temp.length!=2){
								result = "Observations are not in the correct format";
								break;}
							else{
								t1 = temp[0].split(","); 
								t2 = temp[1].split(","); 
								// Same column-major layout as the JSON branch, with stride nobs.
								int j =i;
								for (String entry: t1){
									if (j < nobs*ndim){
										observ[j]= Double.valueOf(entry.trim());
										j=j+nobs;
									}
								}
								j =i;
								//store the values of the variables measured at the observations. Similar to the way those of locations are stored
								for (String entry: t2){
									if (j < nobs*nvalues){
										values[j]= Double.valueOf(entry.trim());
										j=j+nobs;
									}
								}
							}
						}
						//store the prediction locations in the same way
						for (int i=0;i<npred;i++){
							p1 = pred_dataArray[i].split(",");
							// Stride npred places component k of location i at i + k*npred.
							int j =i;
							for(String entry: p1){
								if (j < npred*ndim){
									predictions[j]= Double.valueOf(entry.trim());
									j=j+npred;
								}
							}
						}
					}
				}
				//octave commands, only if no input error was found
				if (result == null){
					r = octaveCommands(observ, values, predictions, nobs, ndim, nvalues, npred);
					//Get StandardDeviationPredictions and MeanPredictions
					mean_predictions = meanPredictions(r, npred, nvalues);
					std_dev_predictions = standardDeviationPredictions(r, npred, nvalues);
					result = "Execution is done!!!";
				}
			}
			else
				result = "Format is incorrect. Enter either CSV or JSON.";
		}
		else
			result = "Observations and PredictionLocations are required parameters";
		// All three outputs are always added. On any error the two prediction outputs carry null
		// and only Output explains the error.
		ProcessOutputs outputs = new ProcessOutputs();
		//three outputs: status of the execution, mean predictions and standard deviation predictions
		outputs.add(new SingleOutput("Output", result));
		outputs.add(new SingleOutput("Mean_Predictions", mean_predictions));
		outputs.add(new SingleOutput("Standard_Deviation_Predictions", std_dev_predictions));
		

		return outputs;
	}
}
