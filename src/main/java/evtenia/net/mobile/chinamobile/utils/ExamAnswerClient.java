/*
 * Fetches an exam paper from the exam server as XML and turns it into Question objects, then later
 * scores the user's answers and posts them back as JSON. fetchQuestions posts the exam's
 * identifiers to ExamPaperServlet and feeds the reply through parseQuestions. submitAnswers reads
 * each question's selected options into a user answer, builds scored Answer records, serialises
 * them and posts them to SaveAnswerServlet. Both HTTP calls use a fresh client with a 5 s connect
 * and 20 s read timeout and shut it down afterwards. The remaining static helpers count unanswered
 * questions, map option indices to letters and pick out correctly answered questions.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.model.exam.Answer;
import evtenia.net.mobile.chinamobile.model.exam.ExamInfo;
import evtenia.net.mobile.chinamobile.model.exam.Option;
import evtenia.net.mobile.chinamobile.model.exam.Question;

public class ExamAnswerClient {
	
	/**
	 * Returns null when the request fails or has no body, since data is then null and getBytes
	 * throws. It also returns null when parsing throws anything other than the caught XML and IO
	 * errors. Otherwise it returns a possibly empty list.
	 */
	public static ArrayList<Question> fetchQuestions(ExamInfo info){
		ExamAnswerClient client = new ExamAnswerClient();
		ArrayList<Question> list = null;
		try {
			String data = client.postExamPaper(info);
			// The reply text is re-encoded as UTF-8 bytes to match the encoding handed to the
			// parser.
			InputStream inStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
			list = client.parseQuestions(inStream);
			Log.i("", "size-------------------------------->>"+list.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Yields the server's reply, or an empty string when any step throws or the server answers
	 * with a status other than 200. As a side effect, scoring writes the total into info.
	 */
	public static String submitAnswers(ExamInfo info, List<Question> questions){
		String response = "";
		ExamAnswerClient client = new ExamAnswerClient();
		try {
			List<Answer> answers = client.buildAnswerRecords(info, questions);
			String jsonString = client.toJsonString(answers);
			LogUtils.logDebug("jsonAnswer::" + jsonString);
			response = client.saveAnswers(info, jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	// 获取未回答的题目总数
	public static int countUnanswered(List<Question> questions, String type) {
		int count = 0;
		for (Question question : questions) {
			// 填空题使用
			if (type.equals(question.getType())) {
				if (question.getUserAnswer() != null && !question.getUserAnswer().equals("")) {
					count++;
				}

			} else {
				for (Option option : question.getOptions()) {
					if (option.isSelected()){
						count++;
						break;
					}
				}
			}
		}
		return questions.size() - count;
	}
	
	
	/**
	 * Returns the response body on status 200, and null otherwise, including when the request
	 * throws.
	 */
	private String postExamPaper(ExamInfo info){
		String url = AppConfig.examBaseUrl + "ExamPaperServlet";
		String strResult = null;
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pagenum", "0"));
		params.add(new BasicNameValuePair("at", "ep"));
		params.add(new BasicNameValuePair("submitType", "M"));
		params.add(new BasicNameValuePair("examId", String.valueOf(info.getExamId())));
		params.add(new BasicNameValuePair("userId", String.valueOf(info.getUserId())));
		params.add(new BasicNameValuePair("filePath", String.valueOf(info.getFilePath())));
		params.add(new BasicNameValuePair("fileDir", info.getFileDir()));
		params.add(new BasicNameValuePair("firstName", info.getFirstName()));
		params.add(new BasicNameValuePair("examSeq", info.getExamSeq()));
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// 请求超时
			httpPost.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			// 读取超时
			httpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

			// Form fields are URL-encoded as UTF-8, so non-ASCII values such as firstName reach
			// the server intact.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = null;
			if(!(httpClient instanceof HttpClient)){
				httpResponse = httpClient.execute(httpPost);
			}else{
				httpResponse = NBSInstrumentation.execute((HttpClient)httpClient, httpPost);
			}
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}else{
				LogUtils.logDebug("Error Response: " + httpResponse.getStatusLine().toString());
				strResult = null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call creates its own client, so shutting its connection manager here releases
			// the connection whether or not the request succeeded.
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}
	
	/**
	 * Also writes the user's choices back into the questions. DANX and PD questions take the id of
	 * the last selected option; DUOX questions take a JSON object such as {"O3":3,"O5":5}.
	 */
	private List<Answer> buildAnswerRecords(ExamInfo info, List<Question> questions){
		List<Answer> list = new ArrayList<Answer>();
		double totalScore = 0;
		for(Question question : questions){
			String userAnswer="";
			Answer answer = new Answer();
			// Keys look like Q42 for question id 42; toJsonString uses them as the JSON field
			// names.
			answer.setKey("Q" + question.getId());
			answer.setMarked(false);
			
			if("DANX".equals(question.getType()) || "PD".equals(question.getType())){
				for(Option option : question.getOptions()){
					if(option.isSelected()){
						question.setUserAnswer(String.valueOf(option.getId()));
					}
				}
			}else if("DUOX".equals(question.getType())){
				try {
					boolean anySelected = false;
					JSONObject selectedJson = new JSONObject();
					for(Option option : question.getOptions()){
						if(option.isSelected()){							
							selectedJson.put("O" + option.getId(), option.getId());
							// Builds a comma list such as "3,5," whose trailing comma is cut below
							// to "3,5". This string, not the JSON stored on the question, is what
							// a DUOX answer is graded against.
							userAnswer +=  option.getId() + ",";		
							anySelected = true;
						}
					}
					// The question's user answer changes only when something was selected, so a
					// DUOX question with no selection keeps its previous value.
					if(anySelected){
						question.setUserAnswer(NBSJSONObjectInstrumentation.toString(selectedJson));
					}
					if(!userAnswer.equals(""))
						userAnswer =  userAnswer.substring(0, userAnswer.length()-1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				
			// Only questions with a non-empty right answer are graded and flagged. A match sets
			// the value to the question's score; a miss leaves the value as Answer's default.
			if(question.getRightAnswer() != null && !question.getRightAnswer().equals("")){
				if("DUOX".equals(question.getType())){
					if(question.getRightAnswer().equals(userAnswer.toString())){
						answer.setValue(String.valueOf(question.getScore()));
					}
				}else{
					// For DANX and PD this compares option id strings, for example right answer
					// "7" with user answer "7". Other types compare whatever user answer the
					// question already holds.
					if(question.getRightAnswer().equals(question.getUserAnswer())){
						answer.setValue(String.valueOf(question.getScore()));
					}
				}
				answer.setFlag(true);
			}			
			// A null right answer is sent as an empty string.
			if(question.getRightAnswer()==null){
				answer.setCorrectAnswer("");
			}else{
				answer.setCorrectAnswer(question.getRightAnswer());
			}
			answer.setType(question.getType());
			answer.setNumber(question.getSequence());
			answer.setId(question.getId());
			answer.setCorrect(false);
						
			list.add(answer);
			// Sums the score of every record, graded or not, and stores the total on info for the
			// caller.
			totalScore += Double.valueOf(answer.getScore());
		}
		LogUtils.logDebug("totalScore::" + totalScore);
		info.setTotalScore(totalScore);
		return list;
	}
	
	/**
	 * Produces one JSON object keyed by each answer's key, for example {"Q42":{...}}; a later
	 * answer with the same key replaces the earlier one.
	 */
	private String toJsonString(List<Answer> list){
		JSONObject jsonObject = new JSONObject();
		JSONObject answer = null;
		try {
			for (Answer entity : list) {
				answer = new JSONObject();
				answer.put("fc", entity.getCode());
				answer.put("df", entity.getScore());
				answer.put("yd", entity.getType());
				// The da field is left out for DUOX records and for empty answers.
				if(!entity.getCategory().equals("DUOX") && !"".equals(entity.getAnswer())){
					answer.put("da", entity.getAnswer());
				}					
				answer.put("lx", entity.getCategory());
				answer.put("th", String.valueOf(entity.getNumber()));
				answer.put("id", String.valueOf(entity.getId()));
				answer.put("izt", entity.getStatus());
				jsonObject.put(entity.getKey(), answer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return NBSJSONObjectInstrumentation.toString(jsonObject);
	}
	
	/**
	 * 提交考题的回答
	 * 
	 * @param info
	 *            考试信息
	 * @param answerString
	 *            考题答案JSON字符串
	 * @return 服务器返回结果，失败时为空字符串
	 */
	private String saveAnswers(ExamInfo info, String answerString) {
		String strResult = "";
		String url = AppConfig.examBaseUrl + "SaveAnswerServlet";
		HttpPost httpRequest = new HttpPost(url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dlx", "nom"));
		params.add(new BasicNameValuePair("currPage", "1"));
		// The whole answer JSON travels as a single form field.
		params.add(new BasicNameValuePair("jsonAnswer", answerString));

		params.add(new BasicNameValuePair("examId", String.valueOf(info.getExamId())));
		params.add(new BasicNameValuePair("userId", String.valueOf(info.getUserId())));
		params.add(new BasicNameValuePair("examSeq", info.getExamSeq()));
		params.add(new BasicNameValuePair("filePath", info.getFilePath()));
		params.add(new BasicNameValuePair("fileDir", info.getFileDir()));
		HttpClient client = new DefaultHttpClient();
		try {
			/* 发出HTTPrequest */
			// 请求超时
			httpRequest.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			// 读取超时
			httpRequest.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			/* 取得HTTP response */
			HttpResponse httpResponse = null;
			if(!(client instanceof HttpClient)){
				httpResponse = client.execute(httpRequest);
			}else{
				httpResponse = NBSInstrumentation.execute((HttpClient)client, httpRequest);
			}			
			/* 若状态码为200 ok */
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取出回应字串
				strResult = EntityUtils.toString(httpResponse.getEntity());
				LogUtils.logDebug("strResult::" + strResult);
			}else{
				LogUtils.logDebug("Error Response: " + httpResponse.getStatusLine().toString());
				strResult = "";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		// 获取字符串
		return strResult;
	}
	
	/**
	 * Reads question attributes by position: id, score, difficulty, sequence, subject and group,
	 * plus an extra value at index 6 when the count is not 6. A text child sets the question text.
	 * Each options child's first attribute is the option id, and its text is the option content.
	 */
	private ArrayList<Question> parseQuestions(InputStream in){
		ArrayList<Question> list = new ArrayList<Question>();
		Question question = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(in, "UTF-8");

			int eventType = xmlPullParser.getEventType();
			List<Option> options = null;
			List<String> ids = null;
			List<String> texts = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for text events, but the name is used only in the tag cases.
				String nodeName = xmlPullParser.getName();

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					if (nodeName.equals("question")) {
						question = new Question();
						ids = new ArrayList<String>();
						texts = new ArrayList<String>();

						question.setId(Long.valueOf(xmlPullParser.getAttributeValue(0)));
						question.setScore(Double.valueOf(xmlPullParser.getAttributeValue(1)));
						question.setDifficulty(Integer.valueOf(xmlPullParser.getAttributeValue(2)));
						question.setSequence(Integer.valueOf(xmlPullParser.getAttributeValue(3)));
						question.setSubject(xmlPullParser.getAttributeValue(4));
						question.setGroup(xmlPullParser.getAttributeValue(5));
						if (xmlPullParser.getAttributeCount() != 6){
							question.setExtra(xmlPullParser.getAttributeValue(6));
						}						
					}
					// nextText moves the parser to the matching end tag, so the loop's next()
					// steps past it and that end tag never reaches the switch.
					if (question != null && nodeName.equals("text")) {
						question.setText(xmlPullParser.nextText());
					}
					// An options element must sit inside a question, because ids and texts exist
					// only between a question's start and end tags.
					if (nodeName.equals("options")) {
						ids.add(xmlPullParser.getAttributeValue(0));
						texts.add(xmlPullParser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					if (nodeName.equals("question")) {
						// Pairs ids and texts by position, so the i-th options element becomes the
						// i-th Option. The state is then cleared so the next question starts
						// empty.
						options = new ArrayList<Option>();
						for (int i = 0; i < ids.size(); i++) {
							Option option = new Option();
							option.setId(Long.valueOf(ids.get(i)));
							option.setContent(texts.get(i));
							options.add(option);
						}
						question.setOptions(options);
						list.add(question);
						question = null;
						ids = null;
						texts = null;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Maps 1 to A through 26 to Z; any other value, such as 0 or 27, gives "AA".
	 */
	public static String indexToLetter(int score)
    {
        if (score == 1){
            return "A";
        }else if (score == 2){
            return "B";
        }else if (score == 3){
            return "C";
        }else if (score == 4){
            return "D";
        }else if (score == 5){
            return "E";
        }else if (score == 6){
            return "F";
        }else if (score == 7){
            return "G";
        }else if (score == 8){
            return "H";
        }else if (score == 9){
            return "I";
        }else if (score == 10){
            return "J";
        }else if (score == 11){
            return "K";
        }else if (score == 12){
            return "L";
        }else if (score == 13){
            return "M";
        }else if (score == 14){
            return "N";
        }else if (score == 15){
            return "O";
        }else if (score == 16){
            return "P";
        }else if (score == 17){
            return "Q";
        }else if (score == 18){
            return "R";
        }else if (score == 19){
            return "S";
        }else if (score == 20){
            return "T";
        }else if (score == 21){
            return "U";
        }else if (score == 22){
            return "V";
        }else if (score == 23){
            return "W";
        }else if (score == 24){
            return "X";
        }else if (score == 25){
            return "Y";
        }else if (score == 26){
            return "Z";
        }else{
            return "AA";
        }
     }
	
	 /**
	  * Uses a second set of type codes. S and J take the last selected option id; M takes the
	  * selected ids joined by commas, so 3 and 5 become "3,5". Like buildAnswerRecords, it writes
	  * these back into the questions.
	  */
	 public static List<Answer> filterCorrectAnswers(List<Question> questions){
			List<Answer> list = new ArrayList<Answer>();
			for(Question question : questions){
				String userAnswer="";
				Answer answer = new Answer();
				answer.setId(question.getId());
				
				if("S".equals(question.getType()) || "J".equals(question.getType())){
					for(Option option : question.getOptions()){
						if(option.isSelected()){
							question.setUserAnswer(String.valueOf(option.getId()));
						}
					}
				}else if("M".equals(question.getType())){
					try {
						boolean anySelected = false;
						for(Option option : question.getOptions()){
							if(option.isSelected()){
								userAnswer +=  option.getId() + ",";	
								anySelected = true;
							}
						}
						// An M question with nothing selected keeps its previous user answer.
						if(anySelected && !userAnswer.equals("")){
							userAnswer =  userAnswer.substring(0, userAnswer.length()-1);
							question.setUserAnswer(userAnswer);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					
				// Returns only questions whose correct answer equals the user answer exactly, each
				// carrying just the id and the score as value. The comparison is order-sensitive,
				// so "5,3" does not match "3,5".
				if(question.getCorrectAnswer() != null && !question.getCorrectAnswer().equals("")){					
					if(question.getCorrectAnswer().equals(question.getUserAnswer())){
						answer.setValue(String.valueOf(question.getScore()));
						list.add(answer);
					}					
				}							
			}
			return list;
		}

	/** Whether id is one of the comma-joined option ids of an answer: "11,13" holds "13" but not "1". */
	public static boolean isRightOption(String rightAnswer, String id) {
		return Arrays.asList(rightAnswer.split(",")).contains(id);
	}

	// The same call under the names the exercise screens use.
	public static String getOptionLabel(int index) {
		return indexToLetter(index);
	}

	public static String toOptionLabel(int index) {
		return indexToLetter(index);
	}
}
