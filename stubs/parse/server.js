// Starts the Parse stand-in: the real Parse Server with config.json, the stand-in cloud code
// (cloud/main.js) and the stand-in mail service (mail-adapter.js).
const path = require('path');
const { ParseServer } = require('parse-server');

const config = require('./config.json');

ParseServer.startApp({
  ...config,
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  logsFolder: path.join(__dirname, '..', 'run', 'logs'),
  emailAdapter: require('./mail-adapter.js')(),
});
